/*
 * Confirm button of the "put back into the backpack" dialog: it broadcasts the command prepared by
 * the long-press listener, such as "setspin/255", and shows a "putting away" wait dialog.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket1RemoveConfirmListener implements DialogInterface.OnClickListener
{
	final Bagpocket1SlotLongClickListener parent;
	
	Bagpocket1RemoveConfirmListener(Bagpocket1SlotLongClickListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		BroadcastSender.sendMessage(this.parent.activity.context, this.parent.pendingAction);
		Bagpocket_1.showWaitDialog(this.parent.activity, "Убираю");
	}
}
