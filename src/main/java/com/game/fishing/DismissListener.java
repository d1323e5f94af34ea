/*
 * Dismiss listener tied to a baza screen; its onDismiss body is empty, so dismissing the dialog
 * triggers no action.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final baza owner;

    DismissListener(baza b) {
        owner = b;
    }

    public final void onDismiss(DialogInterface dialog) {
    }
}
