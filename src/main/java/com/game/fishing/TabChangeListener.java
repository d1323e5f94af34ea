/*
 * Plays the owner's click sound at the configured volume on every bag tab change when effects are
 * enabled; the tab id is ignored.
 */
package com.game.fishing;

import android.widget.TabHost;

// Listener for user selecting tabs in the bag, plays the click sound
final class TabChangeListener implements TabHost.OnTabChangeListener {
    final BagMain owner;

    TabChangeListener(BagMain b) {
        owner = b;
    }

    public final void onTabChanged(String s) {
        if (GameSettings.effectsEnabled) {
            owner.sound.clickSound.play(GameSettings.soundVolume);
        }
    }
}
