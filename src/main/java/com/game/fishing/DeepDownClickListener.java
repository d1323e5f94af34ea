/*
 * Decrease button for the fishing depth held by location.fishingThread. After each tap it shows
 * the new value in a count TextView.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

final class DeepDownClickListener implements View.OnClickListener {

    final Location location;
    /**
     * The label is filled with the value read back from fishingThread, so it always matches the
     * stored depth.
     */
    private final TextView countView;

    DeepDownClickListener(Location loc, TextView cnt) {
        location = loc;
        countView = cnt;
    }

    @Override
    public final void onClick(View view) {
        if (GameSettings.effectsEnabled)
            location.sound.clickSound.play(GameSettings.soundVolume);
        // Keeps the count at 10 or more. A value at or below 10 is set to 10; otherwise it drops
        // by one.
        if (location.fishingThread.getDeepLevel() <= 10)
            location.fishingThread.setDeepLevel(10);
        else
            location.fishingThread.setDeepLevel(location.fishingThread.getDeepLevel() - 1);
        // Example: 11 becomes 10. A further tap leaves 10, and 5 is raised straight to 10.
        countView.setText(String.valueOf(location.fishingThread.getDeepLevel()));
    }
}
