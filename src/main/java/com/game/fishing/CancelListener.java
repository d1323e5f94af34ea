package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.food.BobberSpin;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Location location;

    CancelListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog turns the bobber spin back on.
        BobberSpin.enable();
    }
}
