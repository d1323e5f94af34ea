/*
 * Reconnects the SocketService on request. It first drops any live connection, then takes new
 * address extras when both are present.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered for connectAction: connects to the "ip"/"port" extras, kept as the service's host and port, or to those.
final class SocketConnectReceiver extends BroadcastReceiver {
    final SocketService service;

    SocketConnectReceiver(SocketService s) {
        service = s;
    }

    public final void onReceive(Context recvCtx, Intent intent) {
        // A live connection is dropped first, so that a new address takes effect
        if (SocketService.connected) {
            service.disconnect("");
        }
        String ip = intent.getStringExtra("ip");
        String port = intent.getStringExtra("port");
        // Both extras are needed; if either is missing, the stored host and port are reused. A
        // port text that is not a number makes parseInt throw before any connect.
        if (ip != null && port != null) {
            SocketService.host = ip;
            SocketService.port = Integer.parseInt(port);
        }
        // Example: a port extra "5000" is stored as 5000 and used together with the new host for
        // this connect.
        service.connect(SocketService.host, SocketService.port);
    }
}
