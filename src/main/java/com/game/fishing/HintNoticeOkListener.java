/*
 * OK button handler for the hint dialog. It runs the callback stored on the HintNoticeCallback, if
 * there is one, and does nothing else.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class HintNoticeOkListener implements DialogInterface.OnClickListener {

    final HintNoticeRunnable runnable;

    HintNoticeOkListener(HintNoticeRunnable run) {
        runnable = run;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the callback at tap time, so one set after the dialog was shown still runs.
        if (runnable.result.callback != null)
            runnable.result.callback.run();
    }
}
