package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class Bagpocket3ReleaseConfirmListener implements DialogInterface.OnClickListener
{
	final Bagpocket3ReleaseClickListener parent;
	private final int position;
	
	Bagpocket3ReleaseConfirmListener(Bagpocket3ReleaseClickListener listener, int position) {
		parent = listener;
		this.position = position;
	}

	/**
	 * The position indexes getKeepnet() at confirm time, so it must still match the list shown
	 * when clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) 
	{
		BroadcastSender.sendMessage(this.parent.activity.context,
				"fishfree/".concat(Inventory.getKeepnet()[this.position]));
		this.parent.activity.showWaitDialog("Выпускаю");
	}
}
