/*
 * Task that shows a hint through its owning fishing thread and then resets that thread's bait.
 */
package com.game.fishing.food;

import com.game.fishing.callback.Task;

final class EscapeListener implements Task
{
	final FishingThread owner;

	EscapeListener(FishingThread fishingThread)
	{
		owner = fishingThread;
	}

	@Override
	public final void run()
	{
		owner.hintNotice.onName("Эх, сорвалась.");
		owner.resetBait();

	}
}
