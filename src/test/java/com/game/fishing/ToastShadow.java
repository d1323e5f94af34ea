/*
 * Shadows Toast.makeText so that null text becomes an empty string before Robolectric's own shadow
 * builds the toast; other text and the duration pass through unchanged.
 */
package com.game.fishing;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Toast.makeText takes null text on a device (the app sets a view of its own); Robolectric's does not. */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
