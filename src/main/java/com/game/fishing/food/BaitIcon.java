/*
 * Holds one bait bitmap in static fields: setBitmap installs it and sizes the frame, draw paints
 * frame and bitmap, hitTest checks a point against the same rectangle, and clear recycles it.
 * Every method locks the class, so drawing and replacement from different threads run one at a
 * time. Nothing is drawn or hit until setBitmap has run.
 */
package com.game.fishing.food;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.fishing.R;

/**
 * Draws one bitmap at a fixed 10 px inset with a stroked frame around it. All state is static, so
 * only one bait icon exists at a time.
 */
public final class BaitIcon
{
	private static Bitmap image;

	private static Paint paint = new Paint();

	/**
	 * Frame rectangle, fixed by setBitmap; a 64 x 48 bitmap gives (10, 10, 74, 58).
	 */
	private static Rect bounds = new Rect();

	public synchronized static void clear()
	{
		// Recycling frees the pixels right away, so callers must not draw this bitmap after
		// clear().
		if (image != null)
		{
			image.recycle();
			image = null;
		}
	}

	public synchronized static void setBitmap(Bitmap bitmap, Resources resources)
	{
		// The previous bitmap is recycled before it is replaced, so one must not be passed in
		// twice.
		if (image != null)
		{
			image.recycle();
		}
		image = bitmap;

		// The frame is the bitmap's own rect offset by 10 px; a null bitmap throws at getWidth().
		bounds.left = 10;
		bounds.top = 10;
		bounds.right = 10 + image.getWidth();
		bounds.bottom = 10 + image.getHeight();

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.darkgreen));
	}

	public synchronized static void draw(Canvas canvas)
	{
		if (image != null)
		{
			// Narrow canvases (under 360 px) get a 5 px stroke, others 10 px.
			paint.setStrokeWidth(canvas.getWidth() < 360 ? 5 : 10);
			// The frame is drawn first, so the bitmap covers the inner half of the stroke.
			canvas.drawRect(bounds, paint);
			canvas.drawBitmap(image, 10, 10, null);
		}
	}

	/**
	 * With a 64 x 48 bitmap, (74, 58) hits and (75, 58) misses.
	 */
	public synchronized static boolean hitTest(int x, int y)
	{
		if (image == null)
		{
			return false;
		}
		// Edges are inclusive and match the frame, not the stroke width.
		return x >= 10 && x <= 10 + image.getWidth() && y >= 10 && y <= 10
				+ image.getHeight();
	}

}
