/*
 * Forwards updateAction text from broadcasts to a Bagpocket_1 screen, which handles it in
 * handleMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket1MessageReceiver extends BroadcastReceiver {
    final Bagpocket_1 owner;

    Bagpocket1MessageReceiver(Bagpocket_1 b) {
        owner = b;
    }

    // Event handler: Called when broadcast message is received
    public final void onReceive(Context recvCtx, Intent intent) {
        //Message was received
        Bundle extra = intent.getExtras();
        // Intents without extras or without an updateAction string are dropped, so handleMessage
        // never receives null from here.
        if (extra != null && extra.getString(BroadcastSender.updateAction) != null) {
            owner.handleMessage(extra.getString(BroadcastSender.updateAction));
        }
    }
}
