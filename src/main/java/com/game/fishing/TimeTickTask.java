/*
 * Timer task for TimeService. Each run advances GameClock before broadcasting the tick action, so
 * receivers of the tick read the already advanced time.
 */
package com.game.fishing;

import android.content.Intent;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;

import java.util.TimerTask;

final class TimeTickTask extends TimerTask {
    final TimeService service;

    TimeTickTask(TimeService s) {
        service = s;
    }

    @Override
    public final void run() {
        //send the in-game time update to application
        GameClock.advanceTime();
        // The intent carries no extras, only the tick action.
        Intent msg = new Intent(BroadcastSender.tickAction);
        service.sendBroadcast(msg);
    }
}
