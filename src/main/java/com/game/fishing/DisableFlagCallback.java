package com.game.fishing;

import com.game.fishing.callback.Task;
import com.game.fishing.food.Bobber;

/**
 * Clears the initialized flag first, then releases Bobber.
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
		Bobber.release();
	}
}
