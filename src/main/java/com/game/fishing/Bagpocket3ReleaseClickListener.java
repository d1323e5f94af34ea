/*
 * Opens a release dialog when a keepnet row is tapped. The tapped position goes to the confirm
 * listener, which sends the release command.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class Bagpocket3ReleaseClickListener implements AdapterView.OnItemClickListener
{
	final Bagpocket_3 activity;
	
	Bagpocket3ReleaseClickListener(Bagpocket_3 bagpocket_3) {
		activity = bagpocket_3;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Counts non-null keepnet entries, so a keepnet with no fish opens no dialog.
		if (Inventory.countNonNull(Inventory.getKeepnet()) > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
			builder.setPositiveButton("Выпустить", new Bagpocket3ReleaseConfirmListener(this, position));
			AlertDialog warning = builder.create();
			warning.setTitle("Что делать?");
			warning.show();
		}
	}
}
