/*
 * Runs when a request on the sale screen has waited too long. It broadcasts a lost-connection
 * alert and then calls sale.cancelWait, on the Timer's thread rather than the UI thread.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class FishSaleTimeoutTask extends TimerTask {
    final FishSale sale;

    FishSaleTimeoutTask(FishSale sale) {
        this.sale = sale;
    }

    public final void run() {
        BroadcastSender.sendAlert(sale.context, "Соединение потеряно, превышен таймаут");
        sale.cancelWait();
    }
}
