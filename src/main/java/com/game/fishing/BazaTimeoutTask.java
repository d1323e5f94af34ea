/*
 * Timer task for a baza screen that sends a connection-lost alert and closes the wait dialog when
 * the wait runs out.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class BazaTimeoutTask extends TimerTask {
    final baza owner;

    BazaTimeoutTask(baza b) {
        owner = b;
    }

    public final void run() {
        BroadcastSender.sendAlert(owner.context, "Соединение потеряно, превышен таймаут");
        owner.hideWaitDialog();
    }
}
