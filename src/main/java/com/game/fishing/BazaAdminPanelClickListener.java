/*
 * Opens the admin panel dialog for a baza screen and wires its three controls: a stealth toggle, a
 * kick button and a silence button. Each control is given this listener so it can reach the
 * owner's context, selectedUser and alertDialog.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

final class BazaAdminPanelClickListener implements View.OnClickListener {
    final baza owner;

    BazaAdminPanelClickListener(baza b) {
        owner = b;
    }

    public final void onClick(View v) {
        //Build the admin panel dialog

        Dialog panelDialog = new Dialog(owner.context, R.style.FullHeightDialog);
        panelDialog.setContentView(R.layout.apanel);

        ToggleButton stelsb = (ToggleButton) panelDialog.findViewById(R.id.apanel_stelsbutton);
        // The toggle takes the current stealth setting before its listener is attached, so setting
        // it here fires no change callback.
        stelsb.setChecked(GameSettings.isStealth);
        stelsb.setOnCheckedChangeListener(new BazaStealthToggleListener(this));

        ((Button) panelDialog.findViewById(R.id.apanel_kik))
                .setOnClickListener(new BazaKickClickListener(this));

        ((Button) panelDialog.findViewById(R.id.apanel_klyapbutton))
                .setOnClickListener(new BazaSilenceClickListener(this));

        panelDialog.show();
        // Stored so the kick and silence handlers can dismiss the panel after they send their
        // command.
        owner.alertDialog = panelDialog;
    }
}
