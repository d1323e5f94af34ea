/*
 * Three empty Robolectric shadows for TabActivity, TabHost and its nested TabSpec; having no
 * @Implementation methods, they let calls run the platform code, while the superclasses keep
 * Robolectric's activity-group and view-group handling.
 */
package com.game.fishing;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A device runs the platform's own TabActivity, TabHost and TabSpec: the tab host found in the
 * layout starts each tab's screen through the LocalActivityManager. Robolectric's stock shadows
 * put a detached TabHost and recorded specs in their place; these empty shadows take theirs, so
 * the platform code runs.
 */
public class TabHostShadow {
	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup { }

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup { }

	@Implements(className = "android.widget.TabHost$TabSpec")
	public static class Spec { }
}
