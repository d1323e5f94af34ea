/*
 * Runs TimeTickTask on a Timer for as long as the service exists, first immediately and then every
 * 3500 ms. onDestroy cancels the timer, so no further ticks run after that.
 */
package com.game.fishing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {

    Timer timer;
    TimerTask timerTask;
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        timer = new Timer();
        timerTask = new TimeTickTask(this);
        timer.schedule(timerTask, 0, 3500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }
}
