/*
 * Receiver for the first pocket screen that acts only on intents carrying an info-action string.
 * It shows that text as a toast and then calls the activity's returnToAuth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class Bagpocket1ToastReceiver extends BroadcastReceiver
{
	final Bagpocket_1 activity;
	
	Bagpocket1ToastReceiver(Bagpocket_1 bagpocket) {
		super();
		activity = bagpocket;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		// Intents with no extras, or without a string under that key, are ignored.
		if ((extras != null) && (extras.getString(BroadcastSender.infoAction) != null))
		{
			ToastHelper.showToast(activity.getApplicationContext(), 
					extras.getString(BroadcastSender.infoAction));
			activity.returnToAuth();
		}
	}
}
