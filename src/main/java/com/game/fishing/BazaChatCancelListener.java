/*
 * Enables the mail icon again when the chat dialog of a baza screen is cancelled. It pairs with
 * BazaChatShowListener, which disables the icon on show.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class BazaChatCancelListener implements DialogInterface.OnCancelListener {
    final baza owner;

    BazaChatCancelListener(baza b) {
        owner = b;
    }

    public final void onCancel(DialogInterface dialog) {
        MailIcon.enable();
    }
}
