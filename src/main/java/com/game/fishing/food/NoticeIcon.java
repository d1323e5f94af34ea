/*
 * Keeps a notice counter icon in static fields. launch counts up and starts the drop, and bounce
 * advances the drop and wobble by one frame per call. draw paints the icon and count and caches
 * the centre for hitTest. animate consumes one notice and replays the drop until the last notice,
 * where it calls release instead. The icon sits one icon height lower than MailIcon and has a
 * wider touch area.
 */
package com.game.fishing.food;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A counter icon that drops in from above, settles, then wobbles. All state is static and shared.
 */
public final class NoticeIcon
{
	private static Bitmap image;

	/**
	 * Rotation in degrees, moved by 2 on each wobble frame.
	 */
	private static float angle;

	private static float speed;

	/**
	 * Negative while the icon is falling, 0 once it has settled.
	 */
	private static float offsetY;

	/**
	 * Settled bounce calls counted before a wobble starts.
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

	/**
	 * Centre from the last draw, reused by hitTest.
	 */
	private static int centerX;

	private static int centerY;

	private static boolean enabled = false;

	private static int count = 0;

	private static Matrix matrix = new Matrix();

	/**
	 * Restarts the drop and takes one from the count; at 1 or less the image is recycled and the
	 * count zeroed.
	 */
	public static synchronized void animate()
	{
		if (image != null)
		{
			angle = 0;
			speed = 5;
			offsetY = -image.getHeight();
			damping = image.getHeight() / 2;
			tick = 0;
			peak = 0;
			rising = true;

			// A count of 3 is emptied by three calls: 3 to 2, 2 to 1, then release.
			if (count > 1)
			{
				count--;
			}
			else
			{
				// release takes the class lock this method already holds, which Java monitors
				// allow.
				release();
			}
		}
	}

	public static synchronized void launch(Bitmap bitmap)
	{
		if (bitmap != null)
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

			// Count caps at 99 so the label stays at two digits.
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
			// Layout uses the image height for both axes. With width 480 and height 40, the centre
			// is (452, 76).
			centerX = canvas.getWidth() - image.getHeight() / 2 - 8;
			centerY = image.getHeight() + image.getHeight() / 2 + 16;

			matrix.reset();
			// Rotation is about (h/2, h/2), the centre of a square image.
			matrix.setRotate(angle, image.getHeight() / 2, image.getHeight() / 2);
			Bitmap tmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			canvas.drawBitmap(tmp, centerX - tmp.getHeight() / 2, centerY - tmp.getHeight() / 2
					+ offsetY, null);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(canvas.getWidth() < 360 ? 10 : 20);
			paint.setShadowLayer(1, 1, 3, Color.BLACK);
			// The count is drawn below and left of the icon and moves with offsetY.
			canvas.drawText(String.valueOf(count), centerX - image.getHeight() / 2
					- paint.measureText(String.valueOf(count)) / 2, centerY + image.getHeight()
					/ 2 + offsetY + paint.descent(), paint);

		}
	}

	/**
	 * Uses the centre from the last draw, so it is (0, 0) before the first one. Adds a 10 px
	 * margin on the left and top, and 10 px beyond width and height.
	 */
	public static synchronized boolean hitTest(int x, int y)
	{
		if (image != null)
		{
			int left = centerX - image.getHeight() / 2 - 10;
			int top = centerY - image.getHeight() / 2 - 10;

			// With centre (452, 76) and a settled 40 x 40 image, x runs 422 to 472 and y 46 to 96.
			return x >= left && x <= left + image.getWidth() + 10 && y >= top + offsetY && y <= top
					+ offsetY + image.getHeight() + 10;
		}
		return false;
	}

	public static synchronized void bounce()
	{
		if (image != null)
		{

			// The drop phase adds a halving step floored at 0.8. From height 40: -40, -20, -10,
			// -5, -2.5, -1.25, -0.45, then 0 on the seventh call.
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
				// After 50 settled ticks the icon swings 2 degrees per call between 4 and -4. Each
				// extreme counts as a peak.
				if (tick >= 50)
				{
					// After six peaks and a return to 0 it rests another 50 ticks; angle stays on
					// even whole numbers, so == 0 is exact.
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

	/**
	 * Zeroes the count even when there is no image, so the next launch shows 1.
	 */
	public static synchronized void release()
	{
		if (image != null)
		{
			image.recycle();
			image = null;
		}
		count = 0;
	}

}
