package com.game.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** A SurfaceView whose holder draws into a bitmap, as a device's surface would take the frames. */
@Implements(SurfaceView.class)
public class DrawableSurfaceShadow extends ShadowSurfaceView {
	static volatile int framesDrawn;
	private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		private final Bitmap surface = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(surface);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			framesDrawn++;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
