/*
 * Handles a long press on a category slot. It clears every slot highlight, marks the pressed slot
 * orange and sets the category. When that category's tackle piece is installed, it prepares a set
 * command with 255 and asks whether to put the piece back into the backpack. Confirming hands the
 * command to the remove confirm listener, while a missing piece only shows a toast.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.game.fishing.tackle.TackleSet;
import com.game.fishing.util.ToastHelper;

final class Bagpocket1SlotLongClickListener implements View.OnLongClickListener
{
	final Bagpocket_1 activity;
	/**
	 * Read by the remove confirm listener when the user answers yes; null means nothing can be
	 * removed and no dialog opens.
	 */
	String pendingAction;
	
	Bagpocket1SlotLongClickListener(Bagpocket_1 bagpocket_1) {
		activity = bagpocket_1;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		ImageView slot = (ImageView) view;
		TackleSet tackle = Inventory.getCollection();
		// Cleared first, so a missing piece or the fifth slot leaves it null.
		pendingAction = null;
		((ImageView) activity.findViewById(R.id.bagpocket_1_Image01))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView) activity.findViewById(R.id.bagpocket_1_Image02))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView) activity.findViewById(R.id.bagpocket_1_Image03))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView) activity.findViewById(R.id.bagpocket_1_Image04))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView) activity.findViewById(R.id.bagpocket_1_image05))
			.setBackgroundResource(R.drawable.fabricfield2);
		slot.setBackgroundResource(R.drawable.orangefield);
		switch (slot.getId()) 
		{
		case R.id.bagpocket_1_Image01:
			activity.category = 1;
			if(tackle.rod != null)
			{
				// Uses the same prefix as installing from the list, but with 255 where a row index
				// would go.
				pendingAction = "setspin/"+255;
			} else
			{
				ToastHelper.showToast(activity.context, "Удочка не установлена.");
			}
			break;
		case R.id.bagpocket_1_Image02:
			activity.category = 2;
			if (tackle.reel != null)
			{
				pendingAction = "setkat/"+255;
			} else
			{
				ToastHelper.showToast(activity.context, "Катушка не установлена.");
			}
			break;
		case R.id.bagpocket_1_Image03:
			activity.category = 3;
			if (tackle.line != null)
			{
				pendingAction = "setles/"+255;
			} else
			{
				ToastHelper.showToast(activity.context, "Леска не установлена.");
			}
			break;
		case R.id.bagpocket_1_Image04:
			activity.category = 4;
			if (tackle.hook != null)
			{
				pendingAction = "setkru/"+255;
			} else
			{
				ToastHelper.showToast(activity.context, "Крючек не установлен.");
			}
			break;
		// The fifth slot only sets the category and never builds a command, so a long press there
		// opens no dialog.
		case R.id.bagpocket_1_image05:
			activity.category = 5;
			break;
		}
		if (pendingAction != null)
		{
			AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.context);
			builder.setPositiveButton("ДА", new Bagpocket1RemoveConfirmListener(this));
			AlertDialog confirm = builder.create();
			confirm.setTitle("Хотите убрать в рюкзак?");
			confirm.show();
			// The list is reloaded only when a dialog was shown, right after it opens and before
			// the user answers.
			activity.loadItems();
			activity.refreshList();
			activity.updateLabels();
		}
		// Returning false tells Android the long press was not consumed.
		return false;
	}
}
