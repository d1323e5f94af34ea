/*
 * On a click it plays the click sound if effects are enabled, then shows the base screen's wait
 * indicator, and only then sends the "near" request, so the indicator is up before any reply can
 * come back.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;

// Chat user button on the base screen: asks the server who is near; the "near" reply refills the list.

final class UserListListener implements View.OnClickListener {
    final baza owner;

    UserListListener(baza b) {
        owner = b;
    }

    public final void onClick(View v) {
        if (GameSettings.effectsEnabled) {
            owner.sound.clickSound.play(GameSettings.soundVolume);
        }
        baza.showWait(owner, "Обновление");
        BroadcastSender.sendMessage(owner.context, "near");
    }
}
