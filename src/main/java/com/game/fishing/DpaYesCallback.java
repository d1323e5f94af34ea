/*
 * ValueListener that turns a chosen value into a dpa command ending in 1 and broadcasts it with
 * the location's context. Example: 42 gives "dpa/42/1".
 */
package com.game.fishing;

import com.game.fishing.callback.ValueListener;
import com.game.fishing.util.BroadcastSender;

final class DpaYesCallback implements ValueListener {

    final Location location;

    DpaYesCallback(Location loc) {
        location = loc;
    }

    @Override
    public final void onValue(Object value) {
        // Sends "dpa/<value>/1". The value must be non-null, since toString is called on it.
        BroadcastSender.sendMessage(location.context,
                "dpa/" + value.toString() + "/1");
    }
}
