package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class ShowListener2 implements DialogInterface.OnShowListener {
    final baza owner;

    ShowListener2(baza b) {
        owner = b;
    }

    public final void onShow(DialogInterface dialog) {
        MailIcon.disable();
    }
}
