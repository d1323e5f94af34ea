/*
 * Handles the "Yes" button of the drop confirmation that DropItemListener builds. It sends the
 * removal request and then shows a progress message on the bag screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class DropConfirmListener
        implements android.content.DialogInterface.OnClickListener {
    final DropItemListener dropItem;

    DropConfirmListener(DropItemListener dropItem) {
        this.dropItem = dropItem;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The message is "removeitem/" followed by the selected item's "name" value.
        BroadcastSender.sendMessage(this.dropItem.itemClick.bagpocket.context, "removeitem/" + this.dropItem.itemClick.selectedItem.get("name"));
        this.dropItem.itemClick.bagpocket.showProgress("Ищу урну.");
    }
}
