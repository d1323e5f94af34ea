/*
 * Receives info broadcasts for the settings screen, shows the info text as a toast and sends the
 * activity back to authorisation through goToAuth; broadcasts without that string do nothing.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

// Receiver: BroadcastReceiver subclass for handling game message events.

final class SettingsReceiver extends BroadcastReceiver {
    final SettingsActiviti activity;

    SettingsReceiver(SettingsActiviti act) {
        activity = act;
    }

    // Event handler: Called when broadcast message is received
    public final void onReceive(Context recvCtx, Intent intent) {
        //Message was received, parse the EXTRA string
        Bundle extra = intent.getExtras();
        // The extras null check comes first, and the short-circuit && means getString is never
        // called on null extras.
        if (extra != null && extra.getString(BroadcastSender.infoAction) != null) {
            //move to authorisation
            ToastHelper.showToast(activity.getApplicationContext(),
                    extra.getString(BroadcastSender.infoAction));
            // The toast is shown before navigating, using the application context rather than the
            // activity's own.
            activity.goToAuth();
        }
    }

}
