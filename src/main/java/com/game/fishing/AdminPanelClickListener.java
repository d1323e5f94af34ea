/*
 * Opens the admin panel as a full-height dialog and connects its four controls to listeners. Each
 * of those listeners holds this object and reaches the shared Location through it. The stealth
 * toggle starts from GameSettings.isStealth. The dialog is stored in location.adminPanelDialog so
 * that the kick, alert and silence handlers can dismiss it and clear the field after sending.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

final class AdminPanelClickListener implements View.OnClickListener {

    final Location location;

    AdminPanelClickListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onClick(View view) {
        Dialog panel = new Dialog(location.context, R.style.FullHeightDialog);
        panel.setContentView(R.layout.apanel);
        ToggleButton stealthBtn = panel.findViewById(R.id.apanel_stelsbutton);
        stealthBtn.setChecked(GameSettings.isStealth);
        stealthBtn.setOnCheckedChangeListener(new StealthToggleListener(this));
        Button kickBtn = panel.findViewById(R.id.apanel_kik);
        kickBtn.setOnClickListener(new KickClickListener(this));
        Button alertBtn = panel.findViewById(R.id.apanel_alert);
        alertBtn.setOnClickListener(new AlertClickListener(this));
        Button silenceBtn = panel.findViewById(R.id.apanel_klyapbutton);
        silenceBtn.setOnClickListener(new SilenceClickListener(this));
        panel.show();
        location.adminPanelDialog = panel;
    }
}
