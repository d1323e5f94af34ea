/*
 * Timer task that sends a connection-lost alert about a timeout, then dismisses Location's
 * progress indicator.
 */
package com.game.fishing;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    final Location location;

    TimeoutTask(Location loc) {
        location = loc;
    }

    @Override
    public final void run() {
        com.game.fishing.util.BroadcastSender.sendAlert(location.context,
                "Соединение потеряно, превышен таймаут");
        location.dismissProgress();
    }
}
