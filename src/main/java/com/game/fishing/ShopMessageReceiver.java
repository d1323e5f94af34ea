/*
 * Passes each broadcast string stored under BroadcastSender.updateAction to the shop's
 * handleReply; intents without extras or without that string are dropped.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

final class ShopMessageReceiver extends BroadcastReceiver {
	
	final RealShop shop;
	
	ShopMessageReceiver(RealShop shop)
	{
		this.shop = shop;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle info = intent.getExtras();
		
		if(info == null) return;

		if(info.getString(BroadcastSender.updateAction) != null)
			shop.handleReply(info.getString(BroadcastSender.updateAction));
	}
}
