/*
 * Handles the "No" button of the drop confirmation. The click does nothing, and AlertDialog
 * buttons close the dialog themselves, so the item stays in the bag.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class CancelDropListener
        implements DialogInterface.OnClickListener {
    final DropItemListener dropItem;

    CancelDropListener(DropItemListener dropItem) {
        this.dropItem = dropItem;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
