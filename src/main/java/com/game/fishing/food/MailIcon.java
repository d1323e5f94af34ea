/*
 * Keeps a counter icon in static fields. launch stores the first bitmap, counts up and restarts
 * the drop; animate advances the drop and wobble by one frame per call; draw paints the icon and
 * count from that state and caches its centre; hitTest reads that cached centre. Nothing here
 * counts down. release and disable both drop the image and zero the count, and disable also turns
 * launch into a no-op until enable.
 */
package com.game.fishing.food;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Top-corner counter icon with the same drop-and-wobble motion as NoticeIcon. It can be switched off
 * via disable().
 */
public final class MailIcon
{
	private static Bitmap image;

	/**
	 * Rotation in degrees, moved by 2 on each wobble frame.
	 */
	private static float angle;

	private static float speed;

	/**
	 * Negative while the icon is still falling, 0 once it has settled.
	 */
	private static float offsetY;

	/**
	 * Settled animate calls counted before a wobble starts.
	 */
	private static int tick;

	/**
	 * Step added to offsetY on each drop frame.
	 */
	private static float damping;

	/**
	 * Extremes reached in the current wobble.
	 */
	private static float peak;

	private static boolean rising;

	private static int centerX;

	/**
	 * Centre from the last draw, reused by hitTest.
	 */
	private static int centerY;

	private static boolean disabled = false;

	private static int count = 0;

	private static Matrix matrix = new Matrix();

	/**
	 * Drop phase: offsetY climbs to 0 by halving steps floored at 0.8. Wobble: after 50 settled
	 * ticks it swings between 4 and -4 for six peaks, then rests again.
	 */
	public static synchronized void animate()
	{
		if (image != null)
		{

			if (offsetY < 0)
			{
				offsetY += damping;
				if (offsetY > 0)
				{
					offsetY = 0;
				}
				damping *= 0.5f;
				if (damping < 0.8)
				{
					damping = 0.8f;
				}

			}
			else
			{
				if (tick >= 50)
				{
					if (peak > 5 && angle == 0)
					{
						tick = 0;
						peak = 0;
						rising = true;
					}
					else
					{
						if (rising)
						{
							angle += 2;
							if (angle > 2)
							{
								rising = false;
								peak++;
							}
						}
						else
						{
							angle -= 2;
							if (angle < -2)
							{
								rising = true;
								peak++;
							}
						}
					}
				}
				else
				{
					tick++;
				}
			}
		}
	}

	public static synchronized void launch(Bitmap bitmap)
	{
		if (!disabled && bitmap != null)
		{
			// Only the first bitmap is kept while one is held; later ones only set the drop
			// height.
			if (image == null)
			{
				image = bitmap;
			}

			angle = 0;
			speed = 5;
			offsetY = -bitmap.getHeight();
			// Integer half of the height, so a 41 px bitmap starts with a step of 20.
			damping = bitmap.getHeight() / 2;
			tick = 0;
			peak = 0;
			rising = true;

			// Count caps at 99.
			if (count < 99)
			{
				count++;
			}
		}
	}

	public static synchronized void draw(Canvas canvas)
	{
		if (image != null)
		{
			// Placed 8 px from the top-right corner, with both axes sized by the image height.
			centerX = canvas.getWidth() - image.getHeight() / 2 - 8;
			centerY = image.getHeight() / 2 + 8;

			matrix.reset();
			matrix.setTranslate(image.getHeight() / 2, image.getHeight() / 2);
			matrix.setRotate(angle);
			Bitmap tmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			// With a 480 px canvas and a 40 px image the centre is (452, 28), 48 px above
			// NoticeIcon's.
			canvas.drawBitmap(tmp, centerX - tmp.getHeight() / 2, centerY - tmp.getHeight() / 2
					+ offsetY, null);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(canvas.getWidth() < 360 ? 10 : 20);
			paint.setShadowLayer(1, 1, 3, Color.BLACK);
			canvas.drawText(String.valueOf(count), centerX - image.getHeight() / 2
					- paint.measureText(String.valueOf(count)) / 2, centerY + image.getHeight()
					/ 2 + offsetY + paint.descent(), paint);

		}
	}

	public static synchronized boolean hitTest(int x, int y)
	{
		if (image != null)
		{
			// Settled, with that centre and a 40 x 40 image, x runs 432 to 472 and y 8 to 48.
			int left = centerX - image.getHeight() / 2;
			int top = centerY - image.getHeight() / 2;

			// Uses the centre from the last draw, with no margin; before the first draw the centre
			// is (0, 0).
			return x >= left && x <= left + image.getWidth() && y >= top + offsetY && y <= top
					+ offsetY + image.getHeight();
		}
		return false;
	}

	public static synchronized void release()
	{
		if (image != null)
		{
			image.recycle();
			image = null;
		}
		count = 0;
	}

	/**
	 * Recycles the image and zeroes the count; launch is ignored until enable().
	 */
	public static synchronized void disable()
	{
		disabled = true;
		count = 0;
		if (image != null)
		{
			image.recycle();
			image = null;
		}
	}

	/**
	 * Only clears the flag; the next launch must supply a bitmap again.
	 */
	public static synchronized void enable()
	{
		disabled = false;
	}

}
