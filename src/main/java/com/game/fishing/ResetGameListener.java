/*
 * Starts a new game on confirmation. It reloads credentials, settings, food and hunger from
 * storage, wipes the fish records, asks the server for "newgame" then "jupdate", and shows baza's
 * wait indicator.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.FishDatabase;

final class ResetGameListener implements DialogInterface.OnClickListener {
    final baza owner;

    ResetGameListener(baza b) {
        owner = b;
    }

    public final void onClick(DialogInterface dialog, int which) {
        GameSettings.loadCredentials(owner.context);
        GameSettings.loadSettings(owner.context);

        GameSettings.loadFood(owner.context);
        GameSettings.loadHunger(owner.context);

        FishDatabase records = new FishDatabase(owner.context);
        records.resetRecords();

        // Both messages are sent in this order, and the wait indicator appears only after they
        // have been sent.
        BroadcastSender.sendMessage(owner.context, "newgame");
        BroadcastSender.sendMessage(owner.context, "jupdate");

        baza.showWait(owner, "Обновление");
    }
}
