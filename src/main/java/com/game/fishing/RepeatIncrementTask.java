package com.game.fishing;

import android.widget.TextView;

import java.util.TimerTask;

final class RepeatIncrementTask extends TimerTask {

    final com.game.fishing.RepeatIncrementTouchListener touchListener;
    private final TextView countView;

    RepeatIncrementTask(com.game.fishing.RepeatIncrementTouchListener listener, TextView cnt) {
        touchListener = listener;
        countView = cnt;
    }

    @Override
    public final void run() {
        // Runs on the timer thread. Stepping and updating the view are left to
        // Location.postDeepUp.
        Location.postDeepUp(touchListener.location, countView);
    }
}
