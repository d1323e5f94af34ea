/*
 * Any broadcast reaching this receiver disconnects the SocketService. The alert string is used as
 * the disconnect message when present, and an empty string otherwise.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class SocketStatusReceiver extends BroadcastReceiver {
    final SocketService service;

    SocketStatusReceiver(SocketService s) {
        service = s;
    }

    // Event handler: Called when broadcast message is received
    public final void onReceive(Context recvCtx, Intent intent) {

        Bundle extra = intent.getExtras();
        // Default used when the extras or the alert string are missing, so disconnect always
        // receives a non-null message.
        String message = "";
        if (extra != null) {
            if (extra.getString(BroadcastSender.alertAction) != null) {
                message = extra.getString(BroadcastSender.alertAction);
                service.disconnect(message);
            } else {
                service.disconnect(message);
            }
        } else {
            service.disconnect(message);
        }
    }

}
