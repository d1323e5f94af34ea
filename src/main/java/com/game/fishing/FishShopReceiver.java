/*
 * Relays server update broadcasts to the shop screen. The text stored under the
 * BroadcastSender.updateAction extra key is passed to shop.handleServerMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class FishShopReceiver extends BroadcastReceiver {
    final FishShop shop;

    FishShopReceiver(FishShop shop) {
        this.shop = shop;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Intents with no extras are ignored, and so are intents whose extras lack that key.
        if (bundle != null) {
            if (bundle.getString(BroadcastSender.updateAction) != null) {
                shop.handleServerMessage(bundle.getString(BroadcastSender.updateAction));
            }
        }
    }
}
