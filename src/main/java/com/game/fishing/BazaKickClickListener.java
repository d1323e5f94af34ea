/*
 * Admin panel kick button: it sends a kick command for the selected user, then closes the panel.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class BazaKickClickListener implements View.OnClickListener {
    final BazaAdminPanelClickListener panel;

    BazaKickClickListener(BazaAdminPanelClickListener panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {

        // When selectedUser holds the value for no single player, only a toast appears; nothing is
        // sent and the panel stays open.
        if (panel.owner.selectedUser.equals("всем")) {
            ToastHelper.showToast(panel.owner.context, "Не выбран игрок");
        } else {
            BroadcastSender.sendMessage(panel.owner.context, "kick/" + panel.owner.selectedUser);
            // Any failure while dismissing, such as a null alertDialog, is swallowed, because the
            // command has already been sent.
            try {
                panel.owner.alertDialog.dismiss();
                panel.owner.alertDialog = null;
            } catch (Exception e) {

            }
        }

    }
}
