/*
 * Sends and registers in-app broadcasts for messages, connections, alerts, updates and info. Each
 * action string is a random UUID made when the class loads, so it differs on every process start,
 * and a receiver can only match by building its IntentFilter from these fields. Most send methods
 * put their text in an extra whose key is the action string itself. sendConnection instead uses
 * the keys "ip" and "port".
 */
package com.game.fishing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.UUID;

public final class BroadcastSender {
	public static final String messageAction = UUID.randomUUID().toString();
	public static final String connectAction = UUID.randomUUID().toString();
	public static final String infoAction = UUID.randomUUID().toString();
	public static final String alertAction = UUID.randomUUID().toString();
	public static final String updateAction = UUID.randomUUID().toString();
	public static final String tickAction = UUID.randomUUID().toString();

	public static void sendMessage(Context context, String message) {
		Intent intent = new Intent(BroadcastSender.messageAction);
		// The extra key equals the action, so a receiver reads the text with
		// getStringExtra(messageAction). sendAlert, sendUpdate and sendInfo follow the same
		// pattern.
		intent.putExtra(BroadcastSender.messageAction, message);
		context.sendBroadcast(intent);
	}

	public static void sendConnection(Context context, String ip, int port) {
		Intent intent = new Intent(BroadcastSender.connectAction);
		intent.putExtra("ip", ip);
		// The port travels as a String, so a receiver has to parse it back to an int.
		intent.putExtra("port", String.valueOf(port));
		context.sendBroadcast(intent);
	}

	public static void sendAlert(Context context, String message) {
		Intent intent = new Intent(BroadcastSender.alertAction);
		intent.putExtra(BroadcastSender.alertAction, message);
		context.sendBroadcast(intent);
	}
	
	public static void sendUpdate(Context context, String message) {
		Intent intent = new Intent(BroadcastSender.updateAction);
		intent.putExtra(BroadcastSender.updateAction, message);
		context.sendBroadcast(intent);
	}
	
	public static void sendInfo(Context context, String message) {
		Intent intent = new Intent(BroadcastSender.infoAction);
		intent.putExtra(BroadcastSender.infoAction, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Registers a receiver for these actions. From API 33 it is not exported, so other apps'
	 * broadcasts are kept out; older versions use the plain overload.
	 */
	public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
}
