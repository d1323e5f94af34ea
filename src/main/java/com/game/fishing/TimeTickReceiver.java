/*
 * On each tick broadcast, updates the shop's time and day labels from GameClock and sends the
 * message "l" on every tenth game minute.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;

final class TimeTickReceiver extends BroadcastReceiver{
	final RealShop shop;
	TimeTickReceiver(RealShop shop)
	{
		this.shop = shop;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Either view may be missing from the current layout, so each one is null-checked.
		TextView tf = (TextView) shop.findViewById(R.id.Timefield);
		TextView dn = (TextView) shop.findViewById(R.id.dayname);
		if (tf!=null) tf.setText(GameClock.getDisplayText()[1]);
		if (dn!=null) dn.setText(GameClock.getDisplayText()[0]);
//каждую 10-ю минуту отправляем сообщение "l"
		float minute = GameClock.getMinute() / 10f;
		if ((int)minute == minute) {BroadcastSender.sendMessage(shop.context, "l"); };
	}

}
