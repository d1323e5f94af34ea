/*
 * Swaps SurfaceView's holder in tests so that drawing code gets a real Canvas for each frame, and
 * tests can read the last posted frame and a count of frames.
 */
package com.game.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder gives a canvas of the view's size for each frame, as a device's surface
 * takes the frames; the last frame posted stays readable. A fresh bitmap per frame, because the host's
 * bitmaps keep a record of all that is drawn on them.
 */
@Implements(SurfaceView.class)
public class DrawableSurfaceShadow extends ShadowSurfaceView {
	/**
	 * Volatile, because frames may be posted on a thread other than the one reading them.
	 */
	static volatile int framesDrawn;
	static volatile Canvas lastFrame;
	private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Before layout the view has no size, so frames fall back to 480x800.
			int w = realView.getWidth() > 0 ? realView.getWidth() : 480, h = realView.getHeight() > 0 ? realView.getHeight() : 800;
			return new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored; each frame is a whole new canvas.
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = canvas;
			framesDrawn++;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
