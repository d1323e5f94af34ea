package com.game.fishing;

import com.game.fishing.callback.Task;
import com.game.fishing.food.NoticeIcon;

/**
 * Clears the initialized flag first, then releases NoticeIcon.
 */
final class DisableFlagCallback implements Task
{
	
	final Location location;
	
	DisableFlagCallback(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void run()
	{
		this.location.initialized = false;
		NoticeIcon.release();
	}
}
