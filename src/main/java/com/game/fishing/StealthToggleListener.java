/*
 * Handles the admin panel's stealth toggle. It never sets GameSettings.isStealth itself; it only
 * sends stelthon or stelthoff.
 */
package com.game.fishing;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.game.fishing.util.BroadcastSender;

final class StealthToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AdminPanelClickListener panelListener;

    StealthToggleListener(AdminPanelClickListener panel) {
        panelListener = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // show the opposite of the current stealth flag and ask the server to switch it
        ((ToggleButton) button).setChecked(!GameSettings.isStealth);
        // The command sent is the opposite of the current flag; for example, with isStealth false
        // it sends stelthon.
        if (GameSettings.isStealth)
            BroadcastSender.sendMessage(panelListener.location.context, "stelthoff");
        else
            BroadcastSender.sendMessage(panelListener.location.context, "stelthon");
    }
}
