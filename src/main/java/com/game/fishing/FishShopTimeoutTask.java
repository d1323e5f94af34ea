/*
 * Runs when a request on the shop screen has waited too long. It broadcasts a lost-connection
 * alert and then calls shop.cancelWait, on the Timer's thread rather than the UI thread.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class FishShopTimeoutTask extends TimerTask {
    final FishShop shop;

    FishShopTimeoutTask(FishShop shop) {
        this.shop = shop;
    }

    public final void run() {
        BroadcastSender.sendAlert(shop.context, "Соединение потеряно, превышен таймаут");
        shop.cancelWait();
    }
}
