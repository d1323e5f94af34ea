/*
 * Task for the end of the popups. It undoes the flag that PopupQueuedCallback sets and releases
 * the notice icon.
 */
package com.game.fishing;

import com.game.fishing.callback.Task;
import com.game.fishing.food.NoticeIcon;

/**
 * Clears the popupsQueued flag first, then releases NoticeIcon.
 */
final class PopupsDoneCallback implements Task
{
	
	final Location location;
	
	PopupsDoneCallback(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void run()
	{
		this.location.popupsQueued = false;
		NoticeIcon.release();
	}
}
