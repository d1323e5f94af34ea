/*
 * Task that sets location.popupsQueued to true; PopupsDoneCallback sets it back to false.
 */
package com.game.fishing;

import com.game.fishing.callback.Task;

/**
 * Marks that a popup is queued when run.
 */
final class PopupQueuedCallback implements Task
{
	
	final Location location;
	
	PopupQueuedCallback(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void run()
	{
		this.location.popupsQueued = true;
	}
}
