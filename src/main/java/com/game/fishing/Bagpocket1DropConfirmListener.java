/*
 * Confirm button of the drop dialog: it broadcasts a drop command built from the pocket screen's
 * current category and selected row, then shows a "throwing out" wait dialog on that screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket1DropConfirmListener implements DialogInterface.OnClickListener
{
	final Bagpocket1DropItemListener parent;
	
	Bagpocket1DropConfirmListener(Bagpocket1DropItemListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// The category is 1-based (slots 1 to 5) while the command sends it 0-based, so category 3
		// with row 2 gives "dropitem/2/2".
		BroadcastSender.sendMessage(this.parent.parent.activity.context, "dropitem/"
				+String.valueOf(this.parent.parent.activity.category - 1)+"/"
				+String.valueOf(this.parent.parent.activity.selectedRow));
		Bagpocket_1.showWaitDialog(this.parent.parent.activity, "Выкидываю");
	}
}
