/*
 * Listens for broadcasts for a FishShop screen. An infoAction string is shown as a toast with the
 * application context, and then the shop returns to authorization through returnToAuth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class FishShopToastReceiver extends BroadcastReceiver {
    final FishShop shop;

    FishShopToastReceiver(FishShop shop) {
        this.shop = shop;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // A missing bundle or a missing infoAction string leaves the shop untouched.
        if (bundle != null) {
            if (bundle.getString(BroadcastSender.infoAction) != null) {
                ToastHelper.showToast(this.shop.getApplicationContext(), bundle.getString(BroadcastSender.infoAction));
                shop.returnToAuth();
            }
        }
    }
}
