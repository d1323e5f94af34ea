/*
 * Listens for broadcasts for a Bagpocket_4 screen. An infoAction string is shown as a toast with
 * the application context, and then the screen returns to authorization through returnToAuth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class Bagpocket4ToastReceiver extends BroadcastReceiver {
    final Bagpocket_4 bagpocket;

    Bagpocket4ToastReceiver(Bagpocket_4 bagpocket) {
        this.bagpocket = bagpocket;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Without extras or an infoAction string the broadcast is ignored and the screen stays as
        // it is.
        if (bundle != null) {
            if (bundle.getString(BroadcastSender.infoAction) != null) {
                ToastHelper.showToast(this.bagpocket.getApplicationContext(), bundle.getString(BroadcastSender.infoAction));
                bagpocket.returnToAuth();
            }
        }
    }
}
