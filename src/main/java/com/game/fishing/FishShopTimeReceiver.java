/*
 * Updates the shop screen's time and day fields from GameClock's display text on each clock
 * broadcast. On every tenth game minute it also sends the message "l" through
 * BroadcastSender.sendMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;

final class FishShopTimeReceiver extends BroadcastReceiver {
    final FishShop shop;

    FishShopTimeReceiver(FishShop shop) {
        this.shop = shop;
    }

    public final void onReceive(Context context, Intent intent) {
        TextView timeField = (TextView) shop.findViewById(R.id.Timefield);
        TextView dateField = (TextView) shop.findViewById(R.id.dayname);

        // Either field may be missing from the current layout. Entry 1 of the display text is
        // shown as the time and entry 0 as the day.
        if (timeField != null) {

            timeField.setText(GameClock.getDisplayText()[1]);
        }

        if (dateField != null) {

            dateField.setText(GameClock.getDisplayText()[0]);
        }
        float minute = (float) GameClock.getMinute();
        float minuteFloat = minute / 10f;
        int minuteInt = (int) minuteFloat;
        // This is true only when the minute is a multiple of ten. Minute 20 gives 2.0, which
        // equals 2, but minute 27 gives 2.7, which does not.
        if ((float) minuteInt == minuteFloat) {
            BroadcastSender.sendMessage(shop.context, "l");
        }

    }


}
