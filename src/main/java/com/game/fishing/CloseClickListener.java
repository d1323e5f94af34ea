/*
 * Click handler that dismisses the one dialog given at construction, whichever view it is attached
 * to.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final Location location;
    private final Dialog dialog;

    CloseClickListener(Location loc, Dialog dlg) {
        location = loc;
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
