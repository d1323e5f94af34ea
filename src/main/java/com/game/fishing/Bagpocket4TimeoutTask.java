/*
 * Timer task for Bagpocket_4 that sends a connection-lost alert and hides the screen's progress
 * indicator when the wait runs out.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket4TimeoutTask extends TimerTask {
    final Bagpocket_4 bagpocket;

    Bagpocket4TimeoutTask(Bagpocket_4 bagpocket) {
        this.bagpocket = bagpocket;
    }

    public final void run() {
        BroadcastSender.sendAlert(bagpocket.context, "Соединение потеряно, превышен таймаут");
        bagpocket.hideProgress();
    }
}
