/*
 * Completion callback that resumes the owning Location's fishing thread when complete is called.
 */
package com.game.fishing;

import com.game.fishing.callback.Completable;

final class RefreshCallbackImpl implements Completable
{
	
	final Location location;
	
	RefreshCallbackImpl(final Location location)
	{
		this.location = location;
	}
	
	@Override
	public final void complete()
	{
		this.location.fishingThread.onResume();
	}
}
