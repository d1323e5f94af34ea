/*
 * Runs on the thread of location.handler and shows a dialog titled with the stored message. Its
 * only button is OK, handled by HintNoticeOkListener.
 */
package com.game.fishing;

import android.app.AlertDialog;

final class HintNoticeRunnable implements Runnable {

    final HintNoticeCallback result;

    HintNoticeRunnable(HintNoticeCallback res) {
        result = res;
    }

    @Override
    public final void run() {
        // A new builder on the location's context is used each time, so every result gets its own
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(result.location.context);
        builder.setPositiveButton("OK", new HintNoticeOkListener(this));
        AlertDialog dialog = builder.create();
        // The result text becomes the dialog title. The dialog has no body and only an OK button.
        dialog.setTitle(result.message);
        dialog.show();
    }
}
