/*
 * Touch handler that dismisses its dialog on any touch event, not only on a completed tap.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {

    final Location location;
    private final Dialog dialog;

    DismissTouchListener(Location loc, Dialog dlg) {
        location = loc;
        dialog = dlg;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        dialog.dismiss();
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
