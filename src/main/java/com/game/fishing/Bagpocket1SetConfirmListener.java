/*
 * Install button of the item action dialog: it appends the selected row to the list listener's
 * pending prefix, so "setkat/" with row 3 sends "setkat/3", then shows a wait dialog.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket1SetConfirmListener implements DialogInterface.OnClickListener
{
	final Bagpocket1ListClickListener listener;
	
	Bagpocket1SetConfirmListener(Bagpocket1ListClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		BroadcastSender.sendMessage(this.listener.activity.context, 
				this.listener.pendingAction + String.valueOf(this.listener.activity.selectedRow));
		Bagpocket_1.showWaitDialog(this.listener.activity, "Устанавливаю");
	}
}
