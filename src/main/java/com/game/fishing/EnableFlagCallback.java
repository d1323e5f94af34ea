package com.game.fishing;

import com.game.fishing.callback.Task;

/**
 * Marks the location as initialized when run.
 */
final class EnableFlagCallback implements Task
{
	
	final Location location;
	
	EnableFlagCallback(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void run()
	{
		this.location.initialized = true;
	}
}
