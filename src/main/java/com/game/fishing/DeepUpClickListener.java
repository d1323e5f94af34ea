/*
 * Increase button for the fishing depth held by location.fishingThread. After each tap it
 * refreshes a count TextView.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

final class DeepUpClickListener implements View.OnClickListener {

    final Location location;
    /**
     * The label receives the value read back from fishingThread after the change.
     */
    private final TextView countView;

    DeepUpClickListener(Location loc, TextView cnt) {
        location = loc;
        countView = cnt;
    }

    @Override
    public final void onClick(View view) {
        if (GameSettings.effectsEnabled)
            location.sound.clickSound.play(GameSettings.soundVolume);
        // Caps the count at 1000. A value at or above the cap is set back to 1000; otherwise it
        // grows by one.
        if (location.fishingThread.getDeepLevel() >= 1000)
            location.fishingThread.setDeepLevel(1000);
        else
            location.fishingThread.setDeepLevel(location.fishingThread.getDeepLevel() + 1);
        // Example: 999 becomes 1000. A further tap leaves 1000, and a value above 1000 is pulled
        // back to 1000.
        countView.setText(String.valueOf(location.fishingThread.getDeepLevel()));
    }
}
