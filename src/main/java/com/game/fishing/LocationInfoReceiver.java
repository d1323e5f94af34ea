/*
 * Receives broadcasts for the Location fishing screen. Those carrying infoAction text end the
 * session on that screen.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class LocationInfoReceiver extends BroadcastReceiver {

    /**
     * The screen that supplies the application context for the toast and handles goToAuth.
     */
    final Location location;

    LocationInfoReceiver(Location loc) {
        location = loc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Acts only when the extras carry an info string. It shows that string as a toast, then
        // returns to authorization.
        if (extras != null && extras.getString(BroadcastSender.infoAction) != null) {
            ToastHelper.showToast(
                    location.getApplicationContext(),
                    extras.getString(BroadcastSender.infoAction));
            extras.getString(BroadcastSender.infoAction);
            location.goToAuth();
        }
    }
}
