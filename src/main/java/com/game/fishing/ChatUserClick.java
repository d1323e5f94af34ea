/*
 * Click handler that plays the click sound when effects are on, shows a progress dialog and sends
 * the near request.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;

// Chat user button on the fishing screen: asks the server who is near; the "near" reply refills the
// recipient list (Location.updateChatUsers, which also closes the progress dialog).

final class ChatUserClick implements View.OnClickListener {
    final Location location;

    ChatUserClick(Location loc) {
        location = loc;
    }

    @Override
    public final void onClick(View view) {
        if (GameSettings.effectsEnabled)
            location.sound.clickSound.play(GameSettings.soundVolume);
        // Progress is shown before sending, so the dialog is already up when the reply closes it.
        location.showProgress("Обновление");
        BroadcastSender.sendMessage(location.context, "near");
    }
}
