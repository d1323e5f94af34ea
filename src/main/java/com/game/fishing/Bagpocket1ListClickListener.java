/*
 * Reacts to a tap on a row of the first pocket's item list. It stores the tapped row on the
 * activity, maps the active category to a pending "set" command prefix and, when one is chosen,
 * opens a dialog. The dialog's install button completes and sends the command, and its drop button
 * leads to the drop path. The prefix is kept in a field because the dialog listeners hold this
 * object and read it later.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.game.fishing.tackle.TackleSet;
import com.game.fishing.util.ToastHelper;

final class Bagpocket1ListClickListener implements AdapterView.OnItemClickListener
{
	final Bagpocket_1 activity;
	/**
	 * Command prefix for the open dialog, or null when no dialog should open; the set listener
	 * appends the selected row, so "setles/" with row 4 becomes "setles/4".
	 */
	String pendingAction;
	
	Bagpocket1ListClickListener(Bagpocket_1 bagpocket_1) {
		activity = bagpocket_1;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int position, long row) {
		// Stored before the dialog opens so its button listeners act on the row that was tapped.
		this.activity.selectedRow = position;
		if (GameSettings.effectsEnabled)
			this.activity.sound.clickSound.play(GameSettings.soundVolume);
		TackleSet tackle = Inventory.getCollection();
		// Reset on every tap so a prefix from an earlier tap cannot carry into this one.
		pendingAction = null;
		switch (this.activity.category) 
		{
		case 1:
			pendingAction = "setspin/";
			break;
		case 2:
			pendingAction = "setkat/";
			break;
		case 3:
			pendingAction = "setles/";
			break;
		case 4:
			pendingAction = "setkru/";
			break;
		// Category 5 also requires tackle.hook. Without it, and for any unknown category,
		// pendingAction stays null and no dialog opens.
		case 5:
			if (tackle.hook != null)
			{
				pendingAction = "setbait/";
			} else
			{
				ToastHelper.showToast(activity.context, "Крючек не установлен.");
			}
			break;
		}
		if (pendingAction != null)
		{
			AlertDialog.Builder actionDialog = new AlertDialog.Builder(activity.context);
			actionDialog.setPositiveButton("Установить", new Bagpocket1SetConfirmListener(this));
			actionDialog.setNegativeButton("Выбросить", new Bagpocket1DropItemListener(this));
			AlertDialog actionAlert = actionDialog.create();
			actionAlert.setTitle("Что делать?");
			actionAlert.show();
		}
	}
}
