/*
 * Timer task that stops the owner's timer and broadcasts a fish-generation request for the aim
 * point. It converts the owner's aim coordinates to a grid cell and picks a depth from the owner's
 * depth map by bite type. It then sends the message through the owner's context.
 */
package com.game.fishing.food;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.Pair;

import java.util.TimerTask;

final class GenFishTask extends TimerTask
{
	final FishingThread owner;

	GenFishTask(FishingThread fishingThread)
	{
		owner = fishingThread;
	}

	@Override
	public final void run()
	{
		// Exceptions from cancel are ignored, so the broadcast below still goes out.
		if (owner.timer != null)
		{
			try
			{
				owner.timer.cancel();
			}
			catch (Exception ignored)
			{
			}
		}
		// Message format is "genfish/<depth>/<gx>/<gy>". Bite types other than DONKA and POPL leave
		// depth empty, giving "genfish//gx/gy".
		Pair index = owner.toGrid(owner.aimX, owner.aimY);
		StringBuilder buffer = new StringBuilder();
		buffer.append("genfish/");
		if (owner.biteType == BiteType.DONKA)
		{
			// The grid Pair holds Integer coordinates, unboxed here to index the depth map.
			buffer.append(String.valueOf(owner.depthMap[((Integer)index.first).intValue()][((Integer)index.second).intValue()]));
		}
		if (owner.biteType == BiteType.POPL)
		{
			// Sends the smaller of deepLevel and the cell depth: deepLevel 5 over depth 3 sends 3,
			// and a tie sends deepLevel.
			buffer.append(String.valueOf((owner.deepLevel > owner.depthMap[((Integer)index.first).intValue()][((Integer)index.second).intValue()])
					? owner.depthMap[((Integer)index.first).intValue()][((Integer)index.second).intValue()]
					: owner.deepLevel));
		}
		buffer.append("/").append(String.valueOf(index.first)).append("/").append(String.valueOf(index.second));
		BroadcastSender.sendMessage(owner.context, buffer.toString());
	}
}
