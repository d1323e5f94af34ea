/*
 * ValueListener that turns a chosen value into a pa command ending in 1 and broadcasts it with the
 * location's context. Example: 42 gives "pa/42/1".
 */
package com.game.fishing;

import com.game.fishing.callback.ValueListener;
import com.game.fishing.util.BroadcastSender;

final class PaYesCallback implements ValueListener {

    final Location location;

    PaYesCallback(Location loc) {
        location = loc;
    }

    @Override
    public final void onValue(Object value) {
        // Sends "pa/<value>/1". The value must be non-null, since toString is called on it.
        BroadcastSender.sendMessage(location.context,
                "pa/" + value.toString() + "/1");
    }
}
