/*
 * Eats the tapped food entry on the second pocket screen. It refuses with a toast when no food is
 * left or when power is above 98. Otherwise it names the portion in a toast, passes the position
 * to eatFood, saves food and hunger, and redraws the list.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.ToastHelper;

final class Bagpocket2FoodClickListener implements AdapterView.OnItemClickListener
{
	final Bagpocket_2 activity;
	
	Bagpocket2FoodClickListener(Bagpocket_2 bagpocket_2) {
		activity = bagpocket_2;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (GameSettings.effectsEnabled)
			this.activity.sound.clickSound.play(GameSettings.soundVolume);
		// Food count is checked before power, so an empty bag gets its own message even when power
		// is full.
		if (PowerBar.getFoodCount() <= 0)
		{
			ToastHelper.showToast(this.activity.context, "Ну что мне рюкзак съесть что ли?");
		} else if (PowerBar.getPower() > 98.0F)
		{
			ToastHelper.showToast(this.activity.context, "Не могу больше");
		} else
		{
			// Entries are stored as "name#..."; only the part before '#' is shown
			ToastHelper.showToast(
					this.activity.context, 
					(
						"Скушал ".concat(Bagpocket_2.describePortion(
							((String)PowerBar.getFoods().get(
								position)).split("\\#")[0]))));
			// The name for the toast has already been read from the same position before eatFood
			// runs.
			PowerBar.eatFood(position);
			// Food and hunger are both saved so the stored values follow the meal just eaten.
			GameSettings.saveFood(this.activity.context);
			GameSettings.saveHunger(this.activity.context);
			activity.showItems();
		}
	}
}
