/*
 * Keeps a shared list of live ripples, taking them from an object pool and returning expired ones
 * to it. spawn adds a ripple only when circle animation is enabled. drawAll draws the live ripples
 * and rebuilds the list.
 */
package com.game.fishing.food;

import android.graphics.Canvas;

import com.game.fishing.GameSettings;
import com.game.fishing.util.ObjectFactory;
import com.game.fishing.util.ObjectPool;

import java.util.ArrayList;
import java.util.List;

public final class RippleManager
{
	private static List active = new ArrayList();

	private static List scratch = new ArrayList();

	private static ObjectFactory pool = new RippleFactory();

	private static ObjectPool poolHolder = new ObjectPool(pool);

	public synchronized static void clear()
	{
		active.clear();
	}

	public synchronized static void spawn(int x, int y)
	{
		if (GameSettings.circleAnimationEnabled)
		{
			Ripple ripple = (Ripple)poolHolder.acquire();
			ripple.start(x, y);
			active.add(ripple);
		}
	}

	public synchronized static void drawAll(Canvas canvas)
	{
		if (active.size() == 0)
		{
			return;
		}

		for (Object aActive : active)
		{
			Ripple ripple = (Ripple)aActive;

			if (ripple == null || ripple.isExpired())
			{
				poolHolder.release(ripple);
			}
			else
			{
				// Survivors collect in scratch and then replace active, so the list is not changed
				// while it is being iterated.
				scratch.add(ripple);
				ripple.draw(canvas);
			}

		}
		active.clear();
		active.addAll(scratch);
		scratch.clear();
	}
}
