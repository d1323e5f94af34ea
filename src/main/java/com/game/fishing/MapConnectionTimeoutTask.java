/*
 * When the task runs, it sends a timeout alert for the map's activity, then removes the map's
 * loading indicator through dismissLoading.
 */
package com.game.fishing;

import com.game.fishing.util.BroadcastSender;

import java.util.TimerTask;

final class MapConnectionTimeoutTask extends TimerTask {
    final Map map;

    MapConnectionTimeoutTask(Map map1) {
        map = map1;
    }

    @Override
    public final void run() {
        BroadcastSender.sendAlert(map.activity, "Соединение потеряно, превышен таймаут");
        map.dismissLoading();
    }
}
