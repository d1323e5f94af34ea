/*
 * Handles the drop choice for a bag item by first opening a yes/no confirmation dialog. Only the
 * yes button sends the removal, through DropConfirmListener.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DropItemListener
        implements android.content.DialogInterface.OnClickListener {
    final Bagpocket4ItemClickListener itemClick;

    DropItemListener(Bagpocket4ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog uses the bag screen's context, reached through the item-click listener that
        // created this one.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.itemClick.bagpocket.context);
        dialogBuilder.setTitle("Вы уверены?");
        dialogBuilder.setPositiveButton("Да", new DropConfirmListener(this));
        dialogBuilder.setNegativeButton("Нет", new CancelDropListener(this));
        dialogBuilder.create().show();
    }
}
