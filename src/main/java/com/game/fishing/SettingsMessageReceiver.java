/*
 * Forwards a broadcast string stored under BroadcastSender.updateAction to the settings activity's
 * handleServerMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

/**
 * Обработчик широковещательных сообщений для экрана настроек
 *
 */
final class SettingsMessageReceiver extends BroadcastReceiver {
	
	final SettingsActiviti activity;
	
	SettingsMessageReceiver(SettingsActiviti activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle info = intent.getExtras();
		
		// An intent without extras has no message to read, so it returns here.
		if(info == null) return;

		// An intent whose extras lack this string, including one carrying only infoAction, is
		// ignored.
		if(info.getString(BroadcastSender.updateAction) != null)
			activity.handleServerMessage(info.getString(BroadcastSender.updateAction));
	}
}
