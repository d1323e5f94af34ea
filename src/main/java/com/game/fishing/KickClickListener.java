/*
 * Sends a kick command for the player chosen as chat target, then dismisses the admin panel stored
 * in Location and clears that field.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class KickClickListener implements View.OnClickListener {

    final AdminPanelClickListener panelListener;

    KickClickListener(AdminPanelClickListener panel) {
        panelListener = panel;
    }

    @Override
    public final void onClick(View view) {
        // With "всем" selected no player is named, so a toast appears and nothing is sent.
        if (panelListener.location.chatChannel.equals("всем"))
            ToastHelper.showToast(panelListener.location.context, "Не выбран игрок");
        else {
            BroadcastSender.sendMessage(panelListener.location.context,
                    "kick/" + panelListener.location.chatChannel);
            try {
                panelListener.location.adminPanelDialog.dismiss();
                panelListener.location.adminPanelDialog = null;
            } catch (Exception ignored) {}
        }
    }
}
