/*
 * Two scrolling text banners on semi-transparent strips, one red and one black. Setting a text
 * restarts it at x 160, and each draw moves it left by 2 pixels and clears it once it has fully
 * scrolled off. All state is static and every method is synchronized, so one pair of banners is
 * shared.
 */
package com.game.fishing.food;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Ticker
{
	private static String topText = "";

	private static String bottomText = "";

	private static float topX = 160f;

	private static float bottomX = 160f;

	private static Paint paint = new Paint();

	private static Rect bounds = new Rect();

	public static synchronized void clearTexts()
	{
		topText = "";
		bottomText = "";
	}

	public static synchronized void draw(Canvas canvas)
	{
		if (topText.length() > 0 || bottomText.length() > 0)
		{
			paint.setTextSize(canvas.getWidth() < 360 ? 10 : 20);
			if (topText.length() > 0)
			{
				paint.getTextBounds(topText, 0, topText.length(), bounds);
				// The red strip sits below the black one: with a text height of 14, top is 44,
				// while the black strip spans 17 to 37.
				int top = 20 + 10 + bounds.height();
				paint.setColor(Color.RED);
				paint.setAlpha(150);
				canvas.drawRect(0, top - 3, canvas.getWidth(), top + bounds.height() + 3, paint);

				paint.setColor(Color.WHITE);
				canvas.drawText(topText, topX, top + bounds.height() - paint.descent(), paint);
				topX -= 2;
				// The text clears once its right edge passes x 0, so text 100 pixels wide clears
				// after 131 draws from 160.
				if (topX < 0 - paint.measureText(topText))
				{
					topText = "";
					topX = 160f;
				}

			}

			if (bottomText.length() > 0)
			{
				paint.getTextBounds(bottomText, 0, bottomText.length(), bounds);
				paint.setColor(Color.BLACK);
				paint.setAlpha(150);
				int top = 20 - 3;
				canvas.drawRect(0, top, canvas.getWidth(), bounds.height() + 20 + 3, paint);

				paint.setColor(Color.WHITE);
				paint.setAlpha(200);
				canvas.drawText(bottomText, bottomX, 20 + bounds.height() - paint.descent(), paint);
				bottomX -= 2;
				if (bottomX < 0 - paint.measureText(bottomText))
				{
					bottomText = "";
					bottomX = 160f;
				}

			}
		}
	}

	public static synchronized void setTopText(String newText)
	{
		paint.setAntiAlias(true);
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		// Line breaks become spaces, so the text draws as a single line.
		topText = newText.replace('\n', ' ').replace('\r', ' ');
		topX = 160f;
	}

	public static synchronized void setBottomText(String newText)
	{
		paint.setAntiAlias(true);
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		bottomText = newText.replace('\n', ' ').replace('\r', ' ');
		bottomX = 160f;
	}

}
