/*
 * Reacts to a broadcast string under BroadcastSender.infoAction by showing it as a toast and
 * sending the shop back to authentication.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

/**
 * Обработчик широковещательных информационных сообщений магазина
 *
 */
final class ShopNotifyReceiver extends BroadcastReceiver {
	
	final RealShop shop;
	
	ShopNotifyReceiver(RealShop shop)
	{
		this.shop = shop;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle info = intent.getExtras();
		
		// Intents without extras, or with only an updateAction string, do nothing here.
		if(info == null) return;

		if(info.getString(BroadcastSender.infoAction) != null)
		{
			// The toast is shown before returnToAuth is called.
			ToastHelper.showToast(shop.getApplicationContext(), info.getString(BroadcastSender.infoAction));
			shop.returnToAuth();
				
		}
	}
}
