/*
 * Listens for broadcasts for a FishSale screen. An infoAction string is shown as a toast with the
 * application context, and then the screen returns to authorization through returnToAuth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class FishSaleToastReceiver extends BroadcastReceiver {
    final FishSale sale;

    FishSaleToastReceiver(FishSale sale) {
        this.sale = sale;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // A missing bundle or a missing infoAction string leaves the screen untouched.
        if (bundle != null) {
            if (bundle.getString(BroadcastSender.infoAction) != null) {
                ToastHelper.showToast(this.sale.getApplicationContext(), bundle.getString(BroadcastSender.infoAction));
                sale.returnToAuth();
            }
        }
    }
}
