/*
 * Receives a name text and posts a HintNoticeRunnable to the location's handler, which shows the
 * text as a dialog with only an OK button.
 */
package com.game.fishing;

import com.game.fishing.callback.NameListener;
import com.game.fishing.callback.Task;

final class HintNoticeCallback implements NameListener {

    final Location location;
    String message;
    /**
     * Optional task run when OK is tapped. HintNoticeOkListener reads it at that moment.
     */
    Task callback;

    HintNoticeCallback(Location loc) {
        location = loc;
    }

    @Override
    public final void onName(String text) {
        message = text;
        // Cleared on each result. OK then runs a callback only if one is set afterwards.
        callback = null;
        location.handler.post(new HintNoticeRunnable(this));
    }
}
