/*
 * Receives broadcasts for the Map screen. Only those carrying infoAction text have an effect: the
 * text is shown and the map leaves for authorization.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class MapInfoReceiver extends BroadcastReceiver {

    /**
     * The screen whose application context shows the toast and whose goToAuth runs afterwards.
     */
    final Map map;

    MapInfoReceiver(Map m) {
        map = m;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Any info string is shown as a toast. After that the map returns to authorization.
        if (extras != null && extras.getString(BroadcastSender.infoAction) != null) {
            ToastHelper.showToast(
                    map.getApplicationContext(),
                    extras.getString(BroadcastSender.infoAction));
            extras.getString(BroadcastSender.infoAction);
            map.goToAuth();
        }
    }
}
