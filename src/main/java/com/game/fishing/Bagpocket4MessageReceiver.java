/*
 * Receiver for the fourth pocket screen that passes the update-action string of an incoming intent
 * to the activity's handleServerMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket4MessageReceiver extends BroadcastReceiver
{
	final Bagpocket_4 activity;
	
	Bagpocket4MessageReceiver(Bagpocket_4 bagpocket) {
		super();
		activity = bagpocket;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		// Intents with no extras, or without a string under that key, are dropped.
		if ((extras != null) && (extras.getString(BroadcastSender.updateAction) != null))
			activity.handleServerMessage(extras.getString(BroadcastSender.updateAction));
	}
}
