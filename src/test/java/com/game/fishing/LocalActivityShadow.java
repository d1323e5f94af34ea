/*
 * Runs a tab host's child screens through Robolectric ActivityControllers in place of
 * LocalActivityManager. startActivity builds a screen the first time its id is shown and moves it
 * to the group's state. The dispatch methods, called as the group changes state, move the current
 * screen, or every screen on stop, and destroy all of them on destroy. Each screen's controller
 * and its own lifecycle state sit in two maps keyed by tab id, and groupState tracks the parent.
 * move therefore issues only the controller calls that lie between a screen's recorded state and
 * the target.
 */
package com.game.fishing;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device a TabActivity's LocalActivityManager has the ActivityThread launch each tab's screen
 * as a child of the group; Robolectric's ActivityThread cannot launch one. This runs the same
 * states through Robolectric's controllers: a tab's screen is created when first shown and follows
 * the group (started, resumed, stopped); switching tabs pauses the one left (single mode); all are
 * destroyed with the group. Its window is handed to the TabHost, which shows its decor in the tab.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityShadow {
	/**
	 * Ordered so move can compare states with < and >=. INITIALIZING means created but never
	 * started, which lets move choose start() over restart().
	 */
	private static final int INITIALIZING = 1, CREATED = 2, STARTED = 3, RESUMED = 4;

	@RealObject LocalActivityManager real;
	/**
	 * Insertion-ordered, so stop and destroy visit screens in the order they were first opened.
	 */
	private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
	private final Map<String, Integer> states = new LinkedHashMap<>();
	private String current;
	private int groupState = INITIALIZING;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// Leaving a tab while the group is resumed only pauses the old screen, from RESUMED to
		// STARTED; it is stopped later, together with the group.
		if (current != null && !current.equals(id) && groupState == RESUMED) move(current, STARTED);
		if (!screens.containsKey(id)) {
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
			// Copies the group's mParent onto the child and tags the child with the tab id, so its
			// parent and embedded id are set the way the device would set them.
			ReflectionHelpers.setField(c.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
			ReflectionHelpers.setField(c.get(), "mEmbeddedID", id);
			screens.put(id, c);
			states.put(id, INITIALIZING);
		}
		current = id;
		// A new screen enters at groupState. Before the group reaches STARTED nothing runs; while
		// the group is resumed it goes through start, postCreate and resume.
		move(id, groupState);
		return screens.get(id).get().getWindow();
	}

	/** Moves a tab's screen to the state, as LocalActivityManager.moveToState does. */
	private void move(String id, int to) {
		ActivityController<? extends Activity> c = screens.get(id);
		int from = states.get(id);
		// Example: INITIALIZING to RESUMED runs start and postCreate, then resume, and stores 4. A
		// stopped screen recorded as CREATED that goes to STARTED runs restart instead.
		if (from < STARTED && to >= STARTED) {
			if (from == INITIALIZING) c.start().postCreate(null);
			else c.restart();
			from = STARTED;
		}
		if (from == STARTED && to == RESUMED) c.resume();
		if (from == RESUMED && to < RESUMED) c.pause();
		if (from >= STARTED && to < STARTED) c.stop();
		// A screen that was never started keeps its recorded state, so asking INITIALIZING for
		// CREATED leaves it INITIALIZING and its first start still calls start(). Any screen that
		// was or becomes started is stored at the target, but never below CREATED.
		states.put(id, to >= STARTED || from >= STARTED ? Math.max(to, CREATED) : from);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = screens.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : getActivity(current);
	}

	@Implementation
	protected String getCurrentId() {
		return current;
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		groupState = CREATED;
	}

	@Implementation
	protected void dispatchResume() {
		groupState = RESUMED;
		if (current != null) move(current, RESUMED);
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		groupState = STARTED;
		if (current != null) move(current, STARTED);
	}

	@Implementation
	protected void dispatchStop() {
		groupState = CREATED;
		// Stops every screen, not only the current one, because a tab left earlier is only paused
		// and may still be started.
		for (String id : screens.keySet()) move(id, CREATED);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		removeAllActivities();
	}

	@Implementation
	protected void removeAllActivities() {
		// Each screen is stepped down to CREATED before destroy, so pause and stop run first. The
		// maps are cleared only after the loop, because removing entries inside it would break the
		// iteration.
		for (String id : screens.keySet()) destroy(id);
		screens.clear();
		states.clear();
		current = null;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		// An unknown id returns null and leaves all state as it is.
		if (!screens.containsKey(id)) return null;
		// The window is read before destroy so it can still be returned to the caller.
		Window w = screens.get(id).get().getWindow();
		destroy(id);
		screens.remove(id);
		states.remove(id);
		if (id.equals(current)) current = null;
		return w;
	}

	private void destroy(String id) {
		move(id, CREATED);
		screens.get(id).destroy();
	}
}
