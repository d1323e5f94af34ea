/*
 * Closes its baza screen whenever an incoming broadcast carries a string under the info key, and
 * ignores every other broadcast.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

// Receiver: BroadcastReceiver subclass for handling game message events.

final class BazaExitReceiver extends BroadcastReceiver {
    final baza owner;

    BazaExitReceiver(baza b) {
        owner = b;
    }

    // Event handler: Called when broadcast message is received
    public final void onReceive(Context recvCtx, Intent intent) {
        //Message was received, parse the EXTRA string
        Bundle extra = intent.getExtras();
        // Intents with no extras, or without the info string, are dropped, so only info broadcasts
        // close the screen.
        if (extra != null) {
            if (extra.getString(BroadcastSender.infoAction) != null) {
                //back to game auth
                owner.closeScreen();
            }
        }
    }
}
