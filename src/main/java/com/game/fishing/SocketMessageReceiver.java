/*
 * Forwards outgoing commands to the server: a broadcast carrying a string under the message key
 * goes to SocketService.sendMessage, but only while the service holds a socket.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class SocketMessageReceiver extends BroadcastReceiver {
    final SocketService service;

    SocketMessageReceiver(SocketService s) {
        service = s;
    }

    // Event handler: Called when broadcast message is received
    public final void onReceive(Context recvCtx, Intent intent) {

        boolean isValid = true;
        //Message was received, parse the EXTRA string
        Bundle extra = intent.getExtras();
        // The short-circuit && skips getString when extras are null; the later & only reads a
        // field.
        isValid = isValid && (extra != null);
        isValid = isValid && (extra.getString(BroadcastSender.messageAction) != null);
        isValid = isValid & (service.socket != null);

        // If any check fails the message is dropped silently.
        if (isValid) {
            //send a string message to server
            service.sendMessage(extra.getString(BroadcastSender.messageAction));
        }
    }
}
