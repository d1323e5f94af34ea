/*
 * Broadcast receiver that passes the string extra stored under BroadcastSender.updateAction to
 * Map.handleMessage. It skips intents that have no extras or an empty string.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class MapMessageReceiver extends BroadcastReceiver {

    final Map map;

    MapMessageReceiver(Map m) {
        map = m;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getString(BroadcastSender.updateAction).length() > 0)
            map.handleMessage(extras.getString(BroadcastSender.updateAction));
    }
}
