/*
 * Dialog click listener that leaves a location: it plays the click sound when effects are on,
 * shows a progress message on the location, then broadcasts the "return" message through the
 * location's context.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.BroadcastSender;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	
	final Location location;
	
	ExitClickListener(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n)
	{
		if (GameSettings.effectsEnabled)
		{
			this.location.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.location.showProgress("Уходим");
		BroadcastSender.sendMessage(this.location.context, "return");
	}
}
