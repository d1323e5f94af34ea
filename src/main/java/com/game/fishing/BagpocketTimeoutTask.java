package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class BagpocketTimeoutTask extends TimerTask {
    final Bagpocket_4 bagpocket;

    BagpocketTimeoutTask(Bagpocket_4 bagpocket) {
        this.bagpocket = bagpocket;
    }

    public final void run() {
        BroadcastSender.sendAlert(bagpocket.context, "Соединение потеряно, превышен таймаут");
        bagpocket.hideProgress();
    }
}
