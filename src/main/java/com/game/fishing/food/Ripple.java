/*
 * Oval outline that grows and fades on each draw call until its age passes its lifetime. start and
 * startSized reset every field, so one instance can be restarted or reused from a pool. draw
 * widens a flat ellipse by 3 per call, while drawSteady grows a circle by 1 and fixes the stroke
 * at 3.
 */
package com.game.fishing.food;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.game.fishing.util.RandomHolder;

public final class Ripple
{
	private int centerX;
	int centerY;
	/**
	 * Truncation gives a lifetime from 30 to 59.
	 */
	int lifetime = (int)(RandomHolder.getRandom().nextFloat() * 30 + 30);
	int fadeStep;
	int age = 6;
	Paint paint = new Paint();

	public Ripple()
	{
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((int)(RandomHolder.getRandom().nextFloat() * 3) + 1);
		centerX = 0;
		centerY = 0;
		// Integer division: a lifetime of 45 gives a fadeStep of 3, so alpha falls by 3 per unit
		// of age.
		fadeStep = (170) / lifetime;
		paint.setAlpha(175);
	}

	public final void start(int x, int y)
	{
		centerX = x;
		centerY = y;
		lifetime = (int)(RandomHolder.getRandom().nextFloat() * 30 + 30);
		paint.setStrokeWidth((int)(RandomHolder.getRandom().nextFloat() * 3) + 1);
		age = 6;
		fadeStep = (170) / lifetime;
		paint.setAlpha(175);
	}

	public final void startSized(int x, int y, int lifetime, int strokeWidth)
	{
		centerX = x;
		centerY = y;
		this.lifetime = lifetime;
		paint.setStrokeWidth(strokeWidth);
		age = 6;
		fadeStep = (200) / this.lifetime;
		paint.setAlpha(205);
	}

	public final void draw(Canvas canvas)
	{
		if (age <= lifetime)
		{
			int halfXSize = age / 2;
			// Half height is age/5 against a half width of age/2, so at age 30 the oval is 30 by
			// 12 pixels.
			int halfYSize = age / 5;
			paint.setAlpha(205 - fadeStep * age);
			canvas.drawOval(new RectF(centerX - halfXSize, centerY - halfYSize, centerX
					+ halfXSize, centerY + halfYSize), paint);
			age += 3;
		}
	}

	public final boolean isExpired()
	{
		return age > lifetime;
	}

	public final void drawSteady(Canvas canvas)
	{
		if (age <= lifetime)
		{
			int halfXSize = age / 2;
			int halfYSize = age / 2;
			paint.setAlpha(205 - fadeStep * age);
			paint.setStrokeWidth(3);
			canvas.drawOval(new RectF(centerX - halfXSize, centerY - halfYSize, centerX
					+ halfXSize, centerY + halfYSize), paint);
			age++;
		}
	}
}
