/*
 * Dialog click listener whose onClick does nothing; it only keeps the Location it was built with.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener
{
	
	final Location location;
	
	EmptyClickListener(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n)
	{
	}
}
