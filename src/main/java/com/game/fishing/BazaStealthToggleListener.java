/*
 * Handles the admin panel stealth toggle. It sends stelthoff or stelthon depending on the stored
 * GameSettings.isStealth, not on the checked state passed in.
 */
package com.game.fishing;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.game.fishing.util.BroadcastSender;

final class BazaStealthToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BazaAdminPanelClickListener panel;

    BazaStealthToggleListener(BazaAdminPanelClickListener panel) {
        this.panel = panel;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ToggleButton) buttonView).setChecked(!GameSettings.isStealth);
        String message = "";
        if (GameSettings.isStealth) {
            message = "stelthoff";
        } else message = "stelthon";

        BroadcastSender.sendMessage(panel.owner.context, message);
    }
}
