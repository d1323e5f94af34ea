package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class CancelListener2 implements DialogInterface.OnCancelListener {
    final baza owner;

    CancelListener2(baza b) {
        owner = b;
    }

    public final void onCancel(DialogInterface dialog) {
        MailIcon.enable();
    }
}
