/*
 * Timer task for the first pocket screen: when it fires, it broadcasts a connection-timeout alert
 * and closes that screen's wait dialog.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket1TimeoutTask extends TimerTask
{
	final Bagpocket_1 activity;
	
	Bagpocket1TimeoutTask(Bagpocket_1 bagpocket_1) {
		super();
		activity = bagpocket_1;
	}

	public final void run() {
		BroadcastSender.sendAlert(activity.context, "Соединение потеряно, превышен таймаут");
		activity.dismissWaitDialog();
	}
}
