/*
 * Handles a tap on one of the five category slot images. It plays the click sound when effects are
 * on, resets the selected row and the background of every slot, and highlights the tapped slot. It
 * then sets the activity's category from 1 to 5 and reloads, redraws and relabels the item list.
 */
package com.game.fishing;

import android.view.View;
import android.widget.ImageView;

final class Bagpocket1SlotClickListener implements View.OnClickListener
{
	final Bagpocket_1 activity;
	
	Bagpocket1SlotClickListener(Bagpocket_1 bagpocket_1) {
		activity = bagpocket_1;
	}

	@Override
	public final void onClick(View view)
	{
		if(GameSettings.effectsEnabled) {
			activity.sound.clickSound.play(GameSettings.soundVolume);
		}
		ImageView slot = (ImageView)view;
		// Reset to 0 because the list about to load belongs to a different category, so an old row
		// index would not match it.
		activity.selectedRow = 0;
		((ImageView)activity.findViewById(R.id.bagpocket_1_Image01))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView)activity.findViewById(R.id.bagpocket_1_Image02))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView)activity.findViewById(R.id.bagpocket_1_Image03))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView)activity.findViewById(R.id.bagpocket_1_Image04))
			.setBackgroundResource(R.drawable.fabricfield2);
		((ImageView)activity.findViewById(R.id.bagpocket_1_image05))
			.setBackgroundResource(R.drawable.fabricfield2);
		slot.setBackgroundResource(R.drawable.fabricfield3);
		// An id outside the five slots leaves the previous category in place, but the list is
		// still reloaded below.
		switch (slot.getId())
		{
		case R.id.bagpocket_1_Image01:
			activity.category = 1;
			break;
		case R.id.bagpocket_1_Image02:
			activity.category = 2;
			break;
		case R.id.bagpocket_1_Image03:
			activity.category = 3;
			break;
		case R.id.bagpocket_1_Image04:
			activity.category = 4;
			break;
		case R.id.bagpocket_1_image05:
			activity.category = 5;
			break;
		}
		// These three calls run only after the category has been assigned above.
		activity.loadItems();
		activity.refreshList();
		activity.updateLabels();
	}
}
