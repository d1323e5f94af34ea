/*
 * Timer task for the third pocket screen: when it fires, it broadcasts a connection-timeout alert
 * and closes that screen's wait dialog.
 */
package com.game.fishing;

import java.util.TimerTask;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket3TimeoutTask extends TimerTask
{
	final Bagpocket_3 activity;
	
	Bagpocket3TimeoutTask(Bagpocket_3 bagpocket_3) {
		super();
		activity = bagpocket_3;
	}

	public final void run() {
		BroadcastSender.sendAlert(activity.context, "Соединение потеряно, превышен таймаут");
		activity.dismissWaitDialog();
	}
}
