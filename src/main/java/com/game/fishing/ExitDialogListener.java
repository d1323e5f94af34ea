/*
 * Handles the exit confirmation. It plays a click if effects are on. When not connected it
 * finishes the screen; while connected it sends an "exit" alert broadcast and shows a farewell
 * toast with the player name instead.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final baza owner;

    ExitDialogListener(baza b) {
        owner = b;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (GameSettings.effectsEnabled) {
            owner.sound.clickSound.play(GameSettings.soundVolume);
        }
        if (!SocketService.connected) {
            owner.finish();
        } else {
            BroadcastSender.sendAlert(owner.context, "exit");
            ToastHelper.showToast(owner.context, "Пока, " + GameSettings.playerName + ", приходите еще.");
        }
    }
}
