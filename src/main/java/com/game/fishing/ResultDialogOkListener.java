package com.game.fishing;

import android.content.DialogInterface;

final class ResultDialogOkListener implements DialogInterface.OnClickListener {

    final ResultDialogRunnable runnable;

    ResultDialogOkListener(ResultDialogRunnable run) {
        runnable = run;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the callback at tap time, so one set after the dialog was shown still runs.
        if (runnable.result.callback != null)
            runnable.result.callback.run();
    }
}
