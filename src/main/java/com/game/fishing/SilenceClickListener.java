/*
 * Sends a silence command for the chosen chat target, together with the time value typed into the
 * panel, then dismisses and clears the admin panel.
 */
package com.game.fishing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class SilenceClickListener implements View.OnClickListener {

    final AdminPanelClickListener panelListener;

    SilenceClickListener(AdminPanelClickListener panel) {
        panelListener = panel;
    }

    @Override
    public final void onClick(View view) {
        if (panelListener.location.chatChannel.equals("всем"))
            ToastHelper.showToast(panelListener.location.context, "Не выбран игрок");
        else {
            // The time field is found through the button's grandparent, so the button must sit two
            // levels below a LinearLayout that contains apanel_timeklyap.
            LinearLayout container = (LinearLayout) view.getParent().
                    getParent();
            // The field's text is sent unchanged as the last slash-separated part, after the
            // target's name.
            BroadcastSender.sendMessage(panelListener.location.context,
                    "silence/" + panelListener.location.chatChannel + "/" + ((TextView) container.findViewById(R.id.apanel_timeklyap)).getText().toString());
            try {
                panelListener.location.adminPanelDialog.dismiss();
                panelListener.location.adminPanelDialog = null;
            } catch (Exception ignored) {}
        }
    }
}
