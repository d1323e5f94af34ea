/*
 * Click handler that dismisses the dialog passed to its constructor, the same as
 * CloseClickListener.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final Location location;
    private final Dialog dialog;

    DismissClickListener(Location loc, Dialog dlg) {
        location = loc;
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
