/*
 * Dialog button that asks for the selected bag item to be used. It sends "use/" followed by the
 * item's "name" value through BroadcastSender, and then shows a progress message on the bag
 * screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class UseItemListener
        implements android.content.DialogInterface.OnClickListener {
    final Bagpocket4ItemClickListener itemClick;

    UseItemListener(Bagpocket4ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public final void onClick(DialogInterface dialog, int which) {
        BroadcastSender.sendMessage(this.itemClick.bagpocket.context, "use/" + this.itemClick.selectedItem.get("name"));
        this.itemClick.bagpocket.showProgress("Использую");
    }
}
