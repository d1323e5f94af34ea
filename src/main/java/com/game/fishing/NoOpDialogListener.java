/*
 * Dialog button listener for a baza screen; its onClick ignores which button was pressed and does
 * nothing.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final baza owner;

    NoOpDialogListener(baza b) {
        owner = b;
    }

    public final void onClick(DialogInterface dialog, int which) {
        //NO-OP
    }
}
