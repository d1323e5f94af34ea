/*
 * Handles the drop choice of a bag item dialog by opening a second dialog that has only a positive
 * button. That button gets a Bagpocket1DropConfirmListener, which is handed this listener.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class Bagpocket1DropItemListener implements DialogInterface.OnClickListener
{
	/**
	 * Gives access to the activity whose context builds the confirmation dialog.
	 */
	final Bagpocket1ListClickListener parent;
	
	Bagpocket1DropItemListener(Bagpocket1ListClickListener listener) {
		this.parent = listener;
	}

	/**
	 * Dropping needs a second confirmation. Only the positive button of this dialog sends
	 * anything.
	 */
	public final void onClick(DialogInterface dialog, int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity.context);
		builder.setPositiveButton("Да", new Bagpocket1DropConfirmListener(this));
		AlertDialog warning = builder.create();
		warning.setTitle("Вы уверены?");
		warning.show();
	}
}
