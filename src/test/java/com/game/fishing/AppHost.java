/*
 * Base class for Robolectric tests that drive the whole app. Before each test it grants the phone
 * permission, re-enables MailIcon and makes sure the shared GameServer is running. The helpers
 * open screens from the intents the app sends, mirror the back stack in stack, create started
 * services into services, and pump the main looper in waitUntil until a condition holds. toBase
 * chains these into a login: launch, tap the splash, fill Auth, set the address through the menu
 * dialog, open baza and wait for the player's name. After each test the socket is dropped and
 * every screen and service is torn down.
 */
package com.game.fishing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/**
 * Runs the app in its host as a device does: starts the screens the app starts (keeping them in a
 * back stack), runs the services it starts, and talks to the game's server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * Passed to the GameServer as the only entry of its set when it starts.
	 */
	static final String POLICE = "Страж";
	/**
	 * Static, so once started it is reused by later tests instead of being started again.
	 */
	static GameServer server;

	protected Application app;
	/**
	 * The head is the top screen: push, peek and pop all work at the head.
	 */
	protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Keyed by class name and kept in start order, which stopHost follows when destroying.
	 */
	protected final java.util.Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A targetSdk 10 app gets its manifest permissions at install time.
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		// A fresh process: a chat left open by an earlier test (its screen destroyed, never cancelled) leaves the mail icon off.
		com.game.fishing.food.MailIcon.enable();
		if (server == null) {
			// A server whose port is above 65000 is stopped and replaced, until the port is at
			// most 65000.
			do {
				if (server != null) server.stop();
				server = new GameServer(0, Set.of(POLICE));
				server.start();
			} while (server.getPort() > 65000);
		}
	}

	@After
	public void stopHost() {
		ServiceController<? extends Service> socket = services.get(SocketService.class.getName());
		// The socket is disconnected before any screen or service ends.
		if (socket != null) ((SocketService) socket.get()).disconnect("");
		while (!stack.isEmpty()) {
			// Teardown errors are swallowed, so one failing screen or service does not stop the
			// rest from being ended.
			try { end(stack.pop()); } catch (RuntimeException ignored) { }
		}
		for (ServiceController<? extends Service> s : services.values()) {
			try { s.destroy(); } catch (RuntimeException ignored) { }
		}
	}

	/** Idles the main looper until the condition holds, as replies arrive from the socket thread. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		// Fails after 15 s. The condition is checked only after a round of idling, running
		// services and settling, so each call pumps at least once.
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runServices();
			settle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Builds and creates each service the app started, once, as the system does. */
	protected void runServices() {
		Intent i;
		// getNextStartedService consumes each recorded intent, so every start is seen once.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			// A service that is already running is not created again, and the repeated start gets
			// no new startCommand.
			if (services.containsKey(name)) continue;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				services.put(name, Robolectric.buildService(cls, i).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Destroys finished screens and resumes the one below, as the back stack does. */
	protected void settle() {
		boolean popped = false;
		// Several screens can finish at once; all of them end before the one left on top is
		// restarted.
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			end(stack.pop());
			popped = true;
		}
		// Only when something was popped, so a steady stack is not restarted on every round.
		if (popped && !stack.isEmpty()) stack.peek().restart().resume();
	}

	/** Ends a screen as the back stack does: one that is in front is paused first, and no screen twice. */
	private static void end(ActivityController<? extends Activity> c) {
		// The calls then run pause, stop and destroy in that order, as on a device.
		if (c.get().isResumed()) c.pause();
		c.stop().destroy();
	}

	protected Activity top() {
		return stack.peek().get();
	}

	/** Starts the app from its launcher. */
	protected splash launch() {
		// setup() runs create, start and resume, so the splash is in front when it is pushed.
		ActivityController<splash> c = Robolectric.buildActivity(splash.class).setup();
		stack.push(c);
		show(c.get());
		return c.get();
	}

	/** A tap anywhere on the splash. */
	protected void tapSplash(splash s) {
		((android.view.ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	/** Opens the screen the app asked for next, as the system does. */
	protected <T extends Activity> T open(Class<T> cls) {
		final List<Intent> found = new ArrayList<>();
		waitUntil("start of " + cls.getSimpleName(), () -> {
			Intent i;
			// Started intents for other classes are taken and dropped during the search, so they
			// cannot be opened later.
			while (found.isEmpty() && (i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent().getClassName().equals(cls.getName())) found.add(i);
			}
			return !found.isEmpty();
		});
		Intent intent = found.get(0);
		// With CLEAR_TOP and an instance of cls on the stack, screens are ended from the top down
		// to and including the nearest such instance, and a new instance is built in its place.
		// Without such an instance the flag changes nothing.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			boolean present = false;
			for (ActivityController<? extends Activity> c : stack) present |= cls.isInstance(c.get());
			while (present && !stack.isEmpty()) {
				ActivityController<? extends Activity> c = stack.pop();
				end(c);
				if (cls.isInstance(c.get())) break;
			}
		}
		// The old top is paused before the new screen is created and stopped only after it,
		// matching the order Android uses to start a screen.
		if (!stack.isEmpty() && stack.peek().get().isResumed()) stack.peek().pause();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) end(stack.pop());
		// Screens that finished while the new one was created have been ended by now, so only a
		// live screen gets stopped.
		if (!stack.isEmpty()) stack.peek().stop();
		stack.push(c);
		runServices();
		show(c.get());
		return c.get();
	}

	/** Prints what the screen shows: its name and the texts of its views. */
	protected static void show(Activity a) {
		// Buttons count too, since they are TextViews; the output reads like "[Auth] | text |
		// text".
		StringBuilder out = new StringBuilder("[" + a.getClass().getSimpleName() + "]");
		collect(a.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** The options menu item, chosen as the menu button and a tap would. */
	protected void menu(Activity a, int itemId) {
		// A fresh RoboMenu is filled by the screen's own onCreateOptionsMenu on each call, so the
		// items reflect the screen's current state.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertNotNull("menu item", menu.findItem(itemId));
		a.onOptionsItemSelected(menu.findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(View root, int id) {
		View v = root.findViewById(id);
		// A missing view fails with its id instead of a NullPointerException.
		assertNotNull("view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Dialog dialog() {
		// The most recently shown dialog, or null if none has been shown.
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view on the screen showing the label, as a finger would. */
	protected void tap(Activity a, String label) {
		View v = byText(a.getWindow().getDecorView(), label);
		assertNotNull("view " + label, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view under root that shows exactly this label, or null. */
	protected static View byText(View root, String label) {
		// Depth-first, and the first match wins; unlike collect, it does not check visibility, so
		// a hidden view can be found and tapped.
		if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = byText(((android.view.ViewGroup) root).getChildAt(i), label);
				if (v != null) return v;
			}
		return null;
	}

	/** True once a toast whose text holds the part has been shown. */
	protected boolean toastShown(String part) {
		for (Toast t : shadowOf(app).getShownToasts()) {
			View v = t.getView();
			// A toast with a custom view is read from its toast_textfield; a toast without one is
			// matched by the text of the latest toast instead.
			String s = v == null ? ShadowToast.getTextOfLatestToast() : text(v, R.id.toast_textfield);
			if (s != null && s.contains(part)) return true;
		}
		return false;
	}

	protected void waitToast(String part) {
		waitUntil("toast " + part, () -> toastShown(part));
	}

	/** Starts the app and fills in the login form pointed at the stand-in server. */
	protected Auth loginForm(String name, String password) {
		tapSplash(launch());
		// Waits up to 15 s for the splash to ask for Auth.
		Auth auth = open(Auth.class);
		((TextView) auth.findViewById(R.id.playerName)).setText(name);
		((TextView) auth.findViewById(R.id.playerPasswords)).setText(password);
		return auth;
	}

	/** Points the client at the server through the server-address menu and logs in with it. */
	protected void connect(Auth auth, String port) {
		// item1 opens the server-address dialog; the four address fields take one octet each.
		menu(auth, R.id.item1);
		Dialog d = dialog();
		((TextView) d.findViewById(R.id.ip1)).setText("127");
		((TextView) d.findViewById(R.id.ip2)).setText("0");
		((TextView) d.findViewById(R.id.ip3)).setText("0");
		((TextView) d.findViewById(R.id.ip4)).setText("1");
		((TextView) d.findViewById(R.id.port)).setText(port);
		// Only the click is sent; the caller waits for the next screen.
		d.findViewById(R.id.ipconfig_connect).performClick();
	}

	/** From the app's start to the base screen, logged in as the given player. */
	protected baza toBase(String name) {
		Auth auth = loginForm(name, "secret");
		connect(auth, String.valueOf(server.getPort()));
		baza base = open(baza.class);
		// open returns once baza is built; the test then waits until Inventory reports this
		// player's name.
		waitUntil("player state", () -> name.equals(Inventory.getPlayerName()));
		return base;
	}
}
