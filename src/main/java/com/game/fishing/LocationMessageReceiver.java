/*
 * Broadcast receiver that passes a server message to its Location: it reads the string extra keyed
 * by BroadcastSender.updateAction and hands it to handleServerMessage, ignoring intents with no
 * extras or without that extra.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class LocationMessageReceiver extends BroadcastReceiver
{
	final Location location;
	
	LocationMessageReceiver(final Location location)
	{
		super();
		this.location = location;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		final Bundle extras = intent.getExtras();
		if (extras != null && extras.getString(BroadcastSender.updateAction) != null)
		{
			this.location.handleServerMessage(extras.getString(BroadcastSender.updateAction));
		}
	}
}
