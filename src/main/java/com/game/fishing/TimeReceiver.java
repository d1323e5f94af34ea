/*
 * On each broadcast, refreshes the time and weekday labels from GameClock.getDisplayText, then
 * calls Location.onTimerTick.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.fishing.util.GameClock;

final class TimeReceiver extends BroadcastReceiver {

    final Location location;

    TimeReceiver(Location loc) {
        location = loc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Either label may be absent from the current layout, so each is checked for null before
        // use.
        TextView timeNumberLabel = location.findViewById(R.id.Timefield);
        TextView weekdayLabel = location.findViewById(R.id.dayname);
        if (timeNumberLabel != null)
            timeNumberLabel.setText(GameClock.getDisplayText()[1]);
        if (weekdayLabel != null)
            weekdayLabel.setText(GameClock.getDisplayText()[0]);
        Location.onTimerTick(location);
    }
}
