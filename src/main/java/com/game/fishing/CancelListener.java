package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.MailIcon;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Location location;

    CancelListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog turns the mail icon back on.
        MailIcon.enable();
    }
}
