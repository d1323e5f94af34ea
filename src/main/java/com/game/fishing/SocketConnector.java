/*
 * Runnable that connects to host:port, stores the socket and its streams on the SocketService, and
 * then loops reading length-prefixed frames. Each frame is read as UTF-8, passed through
 * handleHandshake, decoded by Crypto.decode with the service's cipherKey, and broadcast as an
 * update. A failed connection sends an info broadcast and calls disconnect; end of stream between
 * frames calls disconnect and returns.
 */
package com.game.fishing;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ByteUtil;
import com.game.fishing.util.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

final class SocketConnector implements Runnable {
    final SocketService service;
    private final String host;
    private final int port;

    SocketConnector(SocketService s, String h, int p) {
        service = s;
        host = h;
        port = p;
    }

    public final void run() {
        //Tries to connect to server
        try {
            // Socket and streams are assigned before connected is set to true.
            service.socket = new Socket(host, port);
            service.socket.setReceiveBufferSize(4098);
            service.input = new DataInputStream(service.socket.getInputStream());
            service.output = service.socket.getOutputStream();
            SocketService.connected = true;
        } catch (UnknownHostException e) {
            BroadcastSender.sendInfo(service.context, "Ошибка подключения");
            service.disconnect("Ошибка подключения");
            return;
        } catch (Exception e) {
            BroadcastSender.sendInfo(service.context, "Невозможно соединиться");
            service.disconnect("Невозможно соединиться");
            return;
        }

        //Received data handler
        while (service.socket != null) {
            try {

                byte[] buf = new byte[4];
                //Length of the next message
                if (service.input.read(buf, 0, 1) == -1) {
                    service.disconnect("Соединение потеряно");
                    return;
                }
                service.input.readFully(buf, 1, 3);

                // ByteUtil.bytesToInt turns the four header bytes into the payload length.
                int length = ByteUtil.bytesToInt(buf);
                //collect the message as it arrives
                byte[] inData = readMessage(length);
                //String that received from server has to be decoded first
                String decoded = Crypto.decode(SocketService.handleHandshake(service, new String(inData, "UTF-8")),
                        service.cipherKey);
                BroadcastSender.sendUpdate(service.context, decoded);
                Thread.sleep(10);
            } catch (IOException e) {
                service.disconnect("Соединение потеряно");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads exactly length bytes, at most 4098 per read, because read may return fewer bytes than
     * requested; e.g. 10000 bytes takes at least three reads (4098, 4098, 1804). A negative length
     * throws IOException, 0 returns an empty array, and end of stream before the count is reached
     * throws EOFException.
     */
    private byte[] readMessage(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid message length: " + length);
        }
        // The starting capacity is capped at 4098, so a large advertised length is not allocated
        // in full upfront.
        ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(length, 4098));
        byte[] chunk = new byte[4098];
        int remaining = length;
        while (remaining > 0) {
            int n = service.input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n == -1) {
                throw new EOFException();
            }
            collected.write(chunk, 0, n);
            remaining -= n;
        }
        return collected.toByteArray();
    }

}
