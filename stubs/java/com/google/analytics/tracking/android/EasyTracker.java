// A plain stand-in for the analytics service (Google Analytics v2 EasyTracker): it records and
// sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Empty here, while the library's activityStart also configures the tracker from the app's
	 * resources and may send a screen view.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
