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

	private static List messages = new ArrayList();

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
	 * An index at or past the end is ignored. The message must look like "text#15"; the integer
	 * after the first '#' is added, so 90 becomes 100 after the cap.
	 */
	public static synchronized void consumeMessage(int index)
	{
		if (messages.size() > index)
		{
			power += Integer.parseInt(((String)messages.get(index)).split("\\#")[1]);
			if (power > 100)
			{
				power = 100;
			}
			messages.remove(index);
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

	public synchronized static void addMessage(String message)
	{
		// At most 10 pending messages; extras are dropped silently.
		if (messages.size() < 10)
		{
			messages.add(message);
		}
	}

	public synchronized static void setMessages(List messages)
	{
		// The list is stored by reference, and getMessages returns it live.
		PowerBar.messages = messages;
	}

	public synchronized static int getMessageCount()
	{
		return messages.size();
	}

	public synchronized static List getMessages()
	{
		return messages;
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
