/*
 * Confirms releasing a fish: shows a progress indicator, sends fishfree with the second element of
 * the parsed array, and closes the dialog.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;

final class ReleaseClickListener implements View.OnClickListener {

    final Location location;
    private final String[] items;
    private final Dialog dialog;

    ReleaseClickListener(Location loc, String[] parsed, Dialog dlg) {
        location = loc;
        items = parsed;
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        location.showProgress("Отпускаю");
        com.game.fishing.util.BroadcastSender.sendMessage(
                location.context, "fishfree/" + items[1]);
        dialog.dismiss();
    }
}
