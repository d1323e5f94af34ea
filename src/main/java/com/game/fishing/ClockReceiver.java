/*
 * Runs on each clock broadcast. It refreshes the baza time and day labels from GameClock, sends
 * "l" to the server on whole tens of minutes, then updates the background.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;

final class ClockReceiver extends BroadcastReceiver {
    final baza owner;

    ClockReceiver(baza b) {
        owner = b;
    }

    @Override
    public final void onReceive(Context recvCtx, Intent intent) {
        // Either label may be missing from the current layout, so each one is null-checked before
        // use.
        TextView gameTime = (TextView) owner.findViewById(R.id.Timefield);
        TextView dayName = (TextView) owner.findViewById(R.id.dayname);

        // Refresh clock labels
        if (gameTime != null) {
            gameTime.setText(GameClock.getDisplayText()[1]);
        }

        if (dayName != null) {
            dayName.setText(GameClock.getDisplayText()[0]);
        }

        //notify the server every 10 in-game minutes
        float xj = GameClock.getMinute();
        // This holds only for multiples of 10: 20/10 = 2.0 equals 2, but 25/10 = 2.5 does not.
        if ((xj / 10) == (int) (xj / 10)) {
            BroadcastSender.sendMessage(owner.context, "l");
        }

        owner.updateBackground();
    }
}
