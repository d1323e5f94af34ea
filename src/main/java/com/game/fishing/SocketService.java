/*
 * Background service that owns the game's socket connection and exchanges encrypted,
 * length-prefixed messages. Screens reach it only through broadcasts: the receivers registered in
 * onCreate take outgoing messages, connect requests and status alerts. connect starts a daemon
 * thread running SocketConnector. sendMessage encrypts with the current cipherKey and writes a
 * four-byte length followed by the bytes. disconnect closes every stream and clears the fields.
 */
package com.game.fishing;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.Crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SocketService extends Service {

    /**
     * This field is static, so every component sees the same connection flag.
     */
    public static Boolean connected = false;
    static String host = "server.example";


    static int port = 3000;

    public Context context;

    Socket socket;
    DataInputStream input;
    OutputStream output;
    Thread thread;

    BroadcastReceiver messageReceiver = new SocketMessageReceiver(this);
    BroadcastReceiver connectReceiver = new SocketConnectReceiver(this);
    BroadcastReceiver alertReceiver = new SocketStatusReceiver(this);


    /**
     * This key is shared by sendMessage and handleHandshake. It stays 0 until a handshake message
     * sets it.
     */
    int cipherKey = 0;

    // A short "00000111O...O<key>" message from the server carries the key used for all further traffic
    static String handleHandshake(SocketService service, String message) {
        // Messages longer than 50 characters are never treated as a handshake. For example,
        // "00000111OabcO42" splits on "O" into three parts and sets the key to 42. If the third
        // part is not numeric, parseInt throws NumberFormatException.
        if (message.length() <= 50) {
            String[] parts = message.split("O");
            if (parts.length == 3 && parts[0].equals("00000111")) {
                service.cipherKey = Integer.parseInt(parts[2]);
                message = Crypto.encrypt("Connection ok", service.cipherKey);
            }
        }
        // Messages that are not a handshake are returned unchanged. A handshake is replaced by
        // "Connection ok" encrypted with the new key.
        return message;
    }

    /**
     * This method is synchronized with disconnect, so a send never overlaps with the streams being
     * closed.
     */
    public final synchronized void sendMessage(String message) {
        if (socket != null) {
            try {

                String encryptedMessage = Crypto.encrypt(message, cipherKey);
                // The prefix counts UTF-8 bytes, not characters, so a 5-byte payload is preceded
                // by 05 00 00 00.
                byte[] data = encryptedMessage.getBytes("UTF-8");
                // length prefix is sent little-endian
                output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
                output.write(data);
                output.flush();

            } catch (IOException ex) {

                // Any write failure ends the whole connection.
                disconnect("Соединение потеряно");
            }
        }

    }

    public final void connect(String host, int port) {
        thread = new Thread(new SocketConnector(this, host, port));
        // A daemon thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    public final synchronized void disconnect(String reason) {

        // The login flag is cleared even if no connection existed.
        GameSettings.isLoggedIn = false;


        // The reason is shown only when a live connection ends or when the reason is "exit".
        // Further calls after the first one therefore stay silent.
        if (connected || reason.equals("exit")) {
            BroadcastSender.sendInfo(this, reason);
        }


        // The flag is cleared before the teardown starts. Each close is wrapped on its own, so one
        // failure does not stop the rest.
        connected = false;
        try {
            if (socket != null) {
                socket.shutdownInput();
            }
        } catch (IOException ignored) {
        }


        try {
            if (socket != null) {
                socket.shutdownOutput();
            }
        } catch (IOException ignored) {
        }


        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {

        }


        if (input != null) {
            try {
                input.close();
            } catch (Exception ex) {

            }
        }

        if (output != null) {
            try {
                output.close();
            } catch (Exception ex) {

            }
        }

        // With socket set to null, sendMessage skips every send until a new connection is made.
        socket = null;
        input = null;
        output = null;
        thread = null;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BroadcastSender.register(this, messageReceiver, new IntentFilter(BroadcastSender.messageAction));
        BroadcastSender.register(this, connectReceiver, new IntentFilter(BroadcastSender.connectAction));
        BroadcastSender.register(this, alertReceiver, new IntentFilter(BroadcastSender.alertAction));
        context = this;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(messageReceiver);
        unregisterReceiver(connectReceiver);
        unregisterReceiver(alertReceiver);
        // Receivers are unregistered before the disconnect runs, and the disconnect happens before
        // super.onDestroy.
        disconnect("Соединение потеряно");
        super.onDestroy();
    }

}
