/*
 * Disables the mail icon as soon as the chat dialog is shown; BazaChatCancelListener enables it
 * again on cancel.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class BazaChatShowListener implements DialogInterface.OnShowListener {
    final baza owner;

    BazaChatShowListener(baza b) {
        owner = b;
    }

    public final void onShow(DialogInterface dialog) {
        MailIcon.disable();
    }
}
