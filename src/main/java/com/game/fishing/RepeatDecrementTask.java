package com.game.fishing;

import android.widget.TextView;

import java.util.TimerTask;

final class RepeatDecrementTask extends TimerTask {

    final RepeatDecrementTouchListener touchListener;
    private final TextView countView;

    RepeatDecrementTask(RepeatDecrementTouchListener listener, TextView cnt) {
        touchListener = listener;
        countView = cnt;
    }

    @Override
    public final void run() {
        // Runs on the timer thread. Stepping and updating the view are left to
        // Location.postDeepDown.
        Location.postDeepDown(touchListener.location, countView);
    }
}
