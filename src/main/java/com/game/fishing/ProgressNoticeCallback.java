/*
 * Receives a name text and posts a ProgressNoticeRunnable to the location's handler, so the text
 * is shown as progress on that handler's thread.
 */
package com.game.fishing;

import com.game.fishing.callback.NameListener;
import com.game.fishing.callback.Task;

final class ProgressNoticeCallback implements NameListener {

    final Location location;
    String message;
    /**
     * Optional task run right after the progress is shown. A null value means nothing runs.
     */
    Task callback;

    ProgressNoticeCallback(Location loc) {
        location = loc;
    }

    @Override
    public final void onName(String text) {
        message = text;
        // Clears any earlier callback. The message is shown as progress on the handler's thread.
        callback = null;
        location.handler.post(new ProgressNoticeRunnable(this));
    }
}
