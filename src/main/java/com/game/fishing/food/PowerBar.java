package com.game.fishing.food;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class PowerBar
{
	/**
	 * Power stays within 0..100 in setPower and decay.
	 */
	private static float power = 20;

	private static List foods = new ArrayList();

	public static synchronized float getPower()
	{
		return power;
	}

	public static synchronized void setPower(float power)
	{
		PowerBar.power = power;
		if (PowerBar.power > 100)
		{
			PowerBar.power = 100;
		}
		if (PowerBar.power < 0)
		{
			PowerBar.power = 0;
		}
	}

	/**
	 * An index at or past the end is ignored. The food must look like "text#15"; the integer
	 * after the first '#' is added, so 90 becomes 100 after the cap.
	 */
	public static synchronized void eatFood(int index)
	{
		if (foods.size() > index)
		{
			power += Integer.parseInt(((String)foods.get(index)).split("\\#")[1]);
			if (power > 100)
			{
				power = 100;
			}
			foods.remove(index);
		}
	}

	private static Bitmap fillBitmap;

	private static Bitmap backBitmap;

	public synchronized static void setBitmaps(Bitmap fillBitmap, Bitmap backBitmap)
	{
		PowerBar.fillBitmap = fillBitmap;
		PowerBar.backBitmap = backBitmap;
	}

	public synchronized static void draw(Canvas canvas)
	{
		if (backBitmap != null && fillBitmap != null)
		{
			// 1.33 px per power point, so a full bar is 133 px wide, capped at the back bitmap's
			// width.
			float right = power * 1.33f;
			if (right > backBitmap.getWidth())
			{
				right = backBitmap.getWidth();
			}
			if (right < 0)
			{
				right = 0;
			}

			canvas.drawBitmap(backBitmap, 8, 500, null);
			canvas.save();
			// The clip reveals only the filled part of the fill bitmap over the 41 px high strip
			// at y 500.
			canvas.clipRect(new RectF(8, 500, 8 + right, 541));
			canvas.drawBitmap(fillBitmap, 8, 500, null);
			canvas.restore();
		}
	}

	public synchronized static void addFood(String food)
	{
		// At most 10 foods; extras are dropped silently.
		if (foods.size() < 10)
		{
			foods.add(food);
		}
	}

	public synchronized static void setFoods(List foods)
	{
		// The list is stored by reference, and getFoods returns it live.
		PowerBar.foods = foods;
	}

	public synchronized static int getFoodCount()
	{
		return foods.size();
	}

	public synchronized static List getFoods()
	{
		return foods;
	}

	public synchronized static void decay()
	{
		// At 0.15 per call a full bar drains in about 667 calls.
		power -= 0.15f;

		if (power < 0)
		{
			power = 0;
		}
	}

	public synchronized static void recycle()
	{
		if (backBitmap != null)
		{
			backBitmap.recycle();
			backBitmap = null;
		}
		if (fillBitmap != null)
		{
			fillBitmap.recycle();
			fillBitmap = null;
		}
	}

}
