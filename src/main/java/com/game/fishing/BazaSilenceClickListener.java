/*
 * Admin panel silence button: it reads the duration text from the panel, sends a silence command
 * for the selected user and then closes the panel.
 */
package com.game.fishing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class BazaSilenceClickListener implements View.OnClickListener {
    final BazaAdminPanelClickListener panel;

    BazaSilenceClickListener(BazaAdminPanelClickListener panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {

        if (panel.owner.selectedUser.equals("всем")) {
            ToastHelper.showToast(panel.owner.context, "Не выбран игрок");
        } else {
            //extract time label from the dialog
            LinearLayout btr = (LinearLayout) v.getParent().getParent();
            // The time label is looked up two parents above the tapped button, so the button must
            // stay at that depth in the panel layout.
            TextView timelabel = (TextView) btr.findViewById(R.id.apanel_timeklyap);
            // Example: selectedUser "user1" with label text "10" gives "silence/user1/10". The
            // label text is sent as it is, without checks.
            String kmessage = "silence/" + panel.owner.selectedUser + "/" + timelabel.getText().toString();

            BroadcastSender.sendMessage(panel.owner.context, kmessage);
            // Errors while dismissing are ignored, since the command has already gone out.
            try {
                panel.owner.alertDialog.dismiss();
                panel.owner.alertDialog = null;
            } catch (Exception e) {

            }
        }

    }
}
