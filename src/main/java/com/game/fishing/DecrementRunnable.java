/*
 * Lowers the fishing thread's depth level by 5, but not below 10, and shows the new value in the
 * given counter view.
 */
package com.game.fishing;

import android.widget.TextView;

final class DecrementRunnable implements Runnable {

    final Location location;
    private final TextView countView;

    DecrementRunnable(Location loc, TextView cnt) {
        location = loc;
        countView = cnt;
    }

    @Override
    public final void run() {
        // For example, 13 gives 8, which is clamped to 10; 40 gives 35.
        int target = location.fishingThread.getDeepLevel() - 5;
        location.fishingThread.setDeepLevel(target > 10 ? target : 10);
        countView.setText(String.valueOf(location.fishingThread.getDeepLevel()));
    }
}
