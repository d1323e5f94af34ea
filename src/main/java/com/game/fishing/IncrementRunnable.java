/*
 * Raises the fishing thread's depth level by 5, capped at 1000, then shows the value in the
 * counter view.
 */
package com.game.fishing;

import android.widget.TextView;

final class IncrementRunnable implements Runnable {

    final Location location;
    private final TextView countView;

    IncrementRunnable(Location loc, TextView cnt) {
        location = loc;
        countView = cnt;
    }

    @Override
    public final void run() {
        // For example, 998 gives 1003, which is clamped to 1000.
        int target = location.fishingThread.getDeepLevel() + 5;
        location.fishingThread.setDeepLevel(target < 1000 ? target : 1000);
        // Errors from setting the text are ignored; the depth change has already been applied.
        try { countView.setText(String.valueOf(location.fishingThread.getDeepLevel())); }
        catch (Exception ignored) {}
    }
}
