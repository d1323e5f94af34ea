/*
 * Listens for broadcasts on behalf of an Auth screen and shows any infoAction text as a toast.
 * Unlike the other receivers here, it leaves the user on the current screen and never leaves for
 * authorization.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class AuthInfoReceiver extends BroadcastReceiver
{
	
	/**
	 * Supplies only the application context for the toast; the receiver keeps no other state.
	 */
	final Auth auth;
	
	AuthInfoReceiver(final Auth auth)
	{
		super();
		this.auth = auth;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		final Bundle extras = intent.getExtras();
		// Only intents that carry the infoAction extra produce a toast. The toast uses the
		// application context, not the receiver's.
		if (extras != null && extras.getString(BroadcastSender.infoAction) != null)
		{
			ToastHelper.showToast(this.auth.getApplicationContext(), extras.getString(BroadcastSender.infoAction));
		}
	}
}
