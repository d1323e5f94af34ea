/*
 * Timer task for a shop request that takes too long: it broadcasts a timeout alert and hides the
 * shop's loading indicator.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

/**
 * Класс, представляющий таймаут соединения
 *
 */
final class ConnectionTimeoutTask extends TimerTask {

	final RealShop shop;
	
	ConnectionTimeoutTask(RealShop shop)
	{
		this.shop = shop;
	}
	
	@Override
	public final void run() {
		BroadcastSender.sendAlert(shop.context, "Соединение потеряно, превышен таймаут");
		shop.hideLoading();
	}

}
