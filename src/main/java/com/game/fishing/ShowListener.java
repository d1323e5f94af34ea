package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class ShowListener implements DialogInterface.OnShowListener {
    final Location location;

    ShowListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Showing the dialog turns the mail icon off.
        MailIcon.disable();
    }
}
