/*
 * Drives the map and the Location fishing screen end to end. toMap and toLocation log in, open
 * Map, travel by tapping a point twice and wait for frames from DrawableSurfaceShadow. Touches are
 * mapped from the game's 480x640 frame onto the view, and drawing is checked through the canvas's
 * recorded text and rectangles. Game state is read by reflection from fishingThread's private
 * fields, from the server's players map and from mrr.db, then compared with the dialogs the app
 * shows. Everything polls through waitUntil and pause, because the game thread and the socket run
 * on their own.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.fishing.food.PowerBar;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The map and the fishing screen, from the base screen on, against the stand-in server. */
public class FishingTest extends AppHost {
	static final float ROD_X = 411, ROD_Y = 566; // the middle of the rod button in the 480x640 frame

	// ---------- the user's hands and eyes ----------

	/** A finger on a view: down, then up 50 ms later. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, so the view sees one gesture at its centre.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	/** A touch on the fishing view at a point of the 480x640 frame, which the view shows scaled to its width at its bottom. */
	static void touch(Location l, int action, long down, float fx, float fy) {
		int w = l.display.getWidth(), h = l.display.getHeight();
		// The frame is scaled by w/480 and its picture, w * 1.333333 high, ends 18 px above the
		// view's bottom; for a 480x800 view the scale is 1 and the offset is 800 - 639 - 18 = 143,
		// so (411, 566) lands at (411, 709).
		screen(l, action, down, fx * w / 480f, fy * w / 480f + h - (int) (w * 1.333333) - 18);
	}

	/** A touch on the fishing view at a point of the view. */
	static void screen(Location l, int action, long down, float x, float y) {
		// down is the gesture's start time, so a move or up must pass the value its down used.
		l.surfaceView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void tapScreen(Location l, float x, float y) {
		long t = SystemClock.uptimeMillis();
		screen(l, MotionEvent.ACTION_DOWN, t, x, y);
		// Down and up at the same instant make a tap in view coordinates, with no scaling.
		screen(l, MotionEvent.ACTION_UP, t, x, y);
	}

	/** Lets the app run (main looper, socket, game thread) for a while. */
	void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitUntil("pause", () -> System.currentTimeMillis() >= end);
	}

	/** True when the last frame on the fishing view shows a text holding the part. */
	static boolean onScreen(String part) {
		return drew(DrawableSurfaceShadow.lastFrame, part);
	}

	static boolean drew(Canvas canvas, String part) {
		return textAt(canvas, part) != null;
	}

	static ShadowCanvas.TextHistoryEvent textAt(Canvas canvas, String part) {
		ShadowLegacyCanvas c = Shadow.extract(canvas);
		// A substring match over every text drawn on that canvas; the first match wins, and null
		// means none.
		for (int i = 0; i < c.getTextHistoryCount(); i++) if (c.getDrawnTextEvent(i).text.contains(part)) return c.getDrawnTextEvent(i);
		return null;
	}

	/** The latest dialog on screen that holds the view. */
	static Dialog showing(int id) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Searched from the newest shown dialog back, skipping hidden ones.
		for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
		return null;
	}

	static boolean escaped() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The fish got away when the latest alert is showing with the title Эх, сорвалась.
		return d != null && d.isShowing() && "Эх, сорвалась.".equals(String.valueOf(shadowOf(d).getTitle()));
	}

	Dialog waitDialog(int id) {
		waitUntil("dialog with " + id, () -> showing(id) != null);
		// showing runs again after the wait, so the dialog returned is the one found at that
		// moment.
		return showing(id);
	}

	static Object get(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses, so the
			// field must be declared there.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A field of the stand-in's record of that player. */
	static Object serverState(String player, String field) {
		// The server keeps players in a map field named players, keyed by name; the field is read
		// from that player's record.
		return get(((java.util.Map<?, ?>) get(server, "players")).get(player), field);
	}

	/** The count of the bait on the stand-in's rod of that player ("name#count#..."; none left is null). */
	static int baits(String player) {
		String bait = ((String[]) serverState(player, "set"))[4];
		// Slot 4 of set holds the bait as name#count#...; "Червь#12#x" would give 12.
		return bait == null ? 0 : Integer.parseInt(bait.split("#")[1]);
	}

	/** The row of mrr.db for that fish: description, count, record grams, bait, place. */
	static String[] fishRow(String name) {
		// Opened read-only apart from the app, and closed in finally even when the row is missing.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.game.mrr/databases/mrr.db", null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select fishdescription, fishcount, fishrecords, fishbait, fishloc from mrrfish where fishname = ?", new String[] {name})) {
			// A species with no row fails here instead of returning blanks.
			assertTrue(c.moveToFirst());
			return new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
		} finally {
			db.close();
		}
	}

	Map toMap(String player) {
		baza base = toBase(player);
		byText(base.findViewById(android.R.id.content), "Карта").performClick();
		Map map = open(Map.class);
		// The map must have its 3 point buttons before one is looked up by name.
		waitUntil("map points", () -> map.buttons.size() == 3);
		return map;
	}

	View point(Map map, String name) {
		// Each point button carries its MapLocation as its tag; names are compared exactly.
		for (View b : (List<View>) map.buttons) if (((MapLocation) b.getTag()).name.equals(name)) return b;
		throw new AssertionError("no point " + name);
	}

	/** From the app's start to the fishing screen at that place. */
	Location toLocation(String player, String place) {
		Map map = toMap(player);
		tap(point(map, place));
		// The first tap only selects and names the place; the second travels.
		waitUntil("name", () -> text(map, R.id.map_name).equals(place));
		tap(point(map, place));
		Location l = open(Location.class);
		int frames = DrawableSurfaceShadow.framesDrawn;
		// A few frames beyond the count at opening show that the game thread is drawing before a
		// test touches the view.
		waitUntil("frames", () -> DrawableSurfaceShadow.framesDrawn > frames + 2);
		return l;
	}

	// ---------- the jobs ----------

	@Test
	public void secondTapOnMapPointTravelsThere() {
		Map map = toMap("Путник");
		View lake = point(map, "Озеро");
		tap(lake);
		waitUntil("name shown", () -> text(map, R.id.map_name).equals("Озеро"));
		// Selecting alone leaves the server's location at the base; travel happens only on the
		// second tap.
		assertEquals("0.База", serverState("Путник", "location"));
		tap(lake);
		open(Location.class);
		assertTrue(map.isFinishing());
		assertEquals("1.Озеро", serverState("Путник", "location"));
	}

	/** Cast, bite, strike, reel in with an eye on the tension bar, the catch, its release. */
	@Test
	public void castStrikeReelLandAndRelease() {
		// lastdeep sets the depth the fishing screen starts with.
		app.getSharedPreferences("AndroidMRR", 0).edit().putInt("lastdeep", 200).commit();
		String me = "Ловец";
		Location l = toLocation(me, "Озеро");
		java.util.Map<String, String[]> before = new java.util.HashMap<>();
		for (String species : new String[] {"щука", "окунь", "плотва", "лещ", "карась"}) before.put(species, fishRow(species));
		// Drags the aim to the right-hand part of the water, about (400, 400): the fish comes in along the right.
		int aimX = (Integer) get(l.fishingThread, "aimX"), aimY = (Integer) get(l.fishingThread, "aimY");
		long drag = SystemClock.uptimeMillis();
		touch(l, MotionEvent.ACTION_DOWN, drag, 100, 300);
		touch(l, MotionEvent.ACTION_MOVE, drag, 100 + 400 - aimX, 300 + 400 - aimY);
		touch(l, MotionEvent.ACTION_UP, drag, 100 + 400 - aimX, 300 + 400 - aimY);
		assertEquals(400, (Integer) get(l.fishingThread, "aimX"), 3);
		assertEquals(400, (Integer) get(l.fishingThread, "aimY"), 3);
		// Whether a fish is landed is down to chance, so attempts repeat for up to 150 s.
		long deadline = System.currentTimeMillis() + 150000;
		Dialog caught = null;
		int baits = 0;
		while (caught == null) {
			assertTrue("a fish landed in time", System.currentTimeMillis() < deadline);
			long down = SystemClock.uptimeMillis();
			touch(l, MotionEvent.ACTION_DOWN, down, ROD_X, ROD_Y);
			touch(l, MotionEvent.ACTION_UP, down, ROD_X, ROD_Y);
			// A tap on the rod button casts; WAIT is the phase after the cast.
			waitUntil("the cast", () -> String.valueOf(get(l.fishingThread, "phase")).equals("WAIT"));
			waitUntil("the sounder", () -> {
				// The sounder message on the thread's frame shows that the cast has been drawn;
				// this player has no echo sounder.
				synchronized (l.fishingThread) {
					return drew((Canvas) get(l.fishingThread, "frameCanvas"), "У ВАС НЕТ ЭХОЛОТА");
				}
			});
			// Holds the rod button: it strikes when the float goes under and reels while held; lets go
			// while the tension bar is high. The attempt ends with the catch or when the fish gets away.
			down = SystemClock.uptimeMillis();
			touch(l, MotionEvent.ACTION_DOWN, down, ROD_X, ROD_Y);
			boolean held = true, hooked = false;
			while (System.currentTimeMillis() < deadline && (caught = showing(R.id.fishsave_text2)) == null) {
				pause(30);
				String phase = String.valueOf(get(l.fishingThread, "phase"));
				float tension = (Float) get(l.fishingThread, "progress");
				if (!hooked && phase.equals("VYVOD")) baits = baits(me); // the bite is over, the landing to come
				hooked |= phase.equals("VYVOD");
				if (hooked && !phase.equals("VYVOD")) {
					// Leaving VYVOD after the hook ends the attempt: the catch dialog or the
					// escape alert follows, and the escape is dismissed before the next cast.
					waitUntil("the catch or the escape", () -> showing(R.id.fishsave_text2) != null || escaped());
					caught = showing(R.id.fishsave_text2);
					if (caught == null) ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					break;
				}
				// Let go above 70 and grab again below 30, with no change in between: 75 releases,
				// 50 changes nothing, 25 holds again.
				if (held && tension > 70) touch(l, MotionEvent.ACTION_UP, down, ROD_X, ROD_Y);
				if (!held && tension < 30) touch(l, MotionEvent.ACTION_DOWN, down = SystemClock.uptimeMillis(), ROD_X, ROD_Y);
				// held tracks the touches just sent, using the same thresholds.
				held = tension > 70 ? false : tension < 30 ? true : held;
			}
			// A held button is let go before the next cast, so the next down is a fresh tap.
			if (held) touch(l, MotionEvent.ACTION_UP, down, ROD_X, ROD_Y);
		}
		// Reeled straight to the rod (x 440): the fish comes out on the right, not after a detour round dry cells.
		int landedX = (Integer) get(l.fishingThread, "lureX");
		// landedX must be at least 420, within 20 of the rod's x 440.
		assertTrue("landed by the rod, not at x " + landedX, landedX >= 420);
		// baits was read when the fish was first hooked, so a landed fish costs exactly one bait
		// from then on.
		assertEquals("the landed fish took one bait", baits - 1, baits(me));
		// Keepnet slot 0 holds the new fish as name.grams.
		String fish = ((String[]) serverState(me, "keepnet"))[0];
		String name = fish.split("\\.")[0];
		int grams = Integer.parseInt(fish.split("\\.")[1]);
		int points = (Integer) serverState(me, "xp");
		assertEquals(name.toUpperCase(), text(caught.findViewById(R.id.fishsave_main), R.id.fishsave_text2));
		// Over 1000 g the weight shows in kilograms as a float, e.g. 1500 gives "1.5 кг."; 1000
		// and under stay in grams, e.g. "1000 гр.".
		assertEquals(grams > 1000 ? grams / 1000f + " кг." : grams + " гр.", text(caught.findViewById(R.id.fishsave_main), R.id.fishsave_text2_1));
		assertEquals(String.valueOf(points), text(caught.findViewById(R.id.fishsave_main), R.id.savefishpoints));
		assertEquals(points > 0 ? "Зачет" : "Незачет", text(caught.findViewById(R.id.fishsave_main), R.id.savefish_setoff));
		String[] row = fishRow(name);
		assertEquals(row[0], text(caught.findViewById(R.id.fishsave_main), R.id.fishsave_text3));
		// The catch count grows by one; the record keeps the larger weight and, when it is beaten,
		// this bait and place.
		assertEquals(Integer.parseInt(before.get(name)[1]) + 1, Integer.parseInt(row[1]));
		assertEquals(Math.max(grams, Integer.parseInt(before.get(name)[2])), Integer.parseInt(row[2]));
		if (grams > Integer.parseInt(before.get(name)[2])) assertEquals("Червь/Озеро", row[3] + "/" + row[4]);
		click(caught.findViewById(R.id.fishsave_main), R.id.fishfree_button);
		waitToast("Рыба отпущена");
		waitUntil("update", () -> l.progressDialog == null);
		// Releasing empties the server's keepnet: no non-null slot is left.
		assertEquals(0, Arrays.stream((String[]) serverState(me, "keepnet")).filter(s -> s != null).count());
		// A reply with the points but no result state still shows the catch with its points.
		com.game.fishing.util.BroadcastSender.sendUpdate(l, "savefish/" + fish + "/" + points);
		assertEquals(String.valueOf(points), text(waitDialog(R.id.fishsave_text2).findViewById(R.id.fishsave_main), R.id.savefishpoints));
	}

	@Test
	public void depthButtonsStepAndRepeatWithinLimits() {
		// Starting at 999 lets two taps on up show the cap: 1000, not 1001.
		app.getSharedPreferences("AndroidMRR", 0).edit().putInt("lastdeep", 999).commit();
		Location l = toLocation("Глубинник", "Пруд");
		menu(l, R.id.item2);
		Dialog d = waitDialog(R.id.deepvalue);
		View root = d.findViewById(R.id.deepvalue).getRootView();
		assertEquals("999", text(root, R.id.deepvalue));
		click(root, R.id.deepup);
		click(root, R.id.deepup);
		assertEquals("1000", text(root, R.id.deepvalue));
		View downButton = root.findViewById(R.id.deepdown);
		long t = SystemClock.uptimeMillis();
		// Held for a second, the first step takes 1 and each repeat takes 5, so 1000 goes to 999,
		// 994, 989 and on, and (999 - depth) is a multiple of 5.
		downButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pause(1000);
		downButton.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		pause(300);
		int depth = Integer.parseInt(text(root, R.id.deepvalue));
		assertTrue("held for a second: " + depth, depth < 1000 - 5 && (1000 - 1 - depth) % 5 == 0);
		// The dialog's value is also the game thread's depth.
		assertEquals(depth, l.fishingThread.getDeepLevel());
		for (int id : new int[] {R.id.deepdown, R.id.deepup}) { // a hold that ends in a cancel stops too
			View b = root.findViewById(id);
			long s = SystemClock.uptimeMillis();
			b.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, 5, 5, 0));
			pause(700);
			b.dispatchTouchEvent(MotionEvent.obtain(s, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 5, 5, 0));
			pause(300);
			String held = text(root, R.id.deepvalue);
			pause(500);
			// Equal readings half a second apart show that the repeat stopped at the cancel.
			assertEquals(held, text(root, R.id.deepvalue));
		}
	}

	@Test
	public void baitIconListsBaitsAndRowSetsIt() {
		Location l = toLocation("Наживщик", "Пруд");
		// The player's rod starts with Червь in set slot 4.
		assertTrue(((String[]) serverState("Наживщик", "set"))[4].startsWith("Червь#"));
		ShadowLegacyCanvas frame = Shadow.extract(DrawableSurfaceShadow.lastFrame);
		// A rectangle drawn at left 10 in darkgreen is the bait icon's frame.
		assertTrue("the bait icon framed in the project's dark green", java.util.stream.IntStream.range(0, frame.getRectPaintHistoryCount())
				.anyMatch(i -> frame.getDrawnRect(i).left == 10 && frame.getDrawnRect(i).paint.getColor() == l.getResources().getColor(R.color.darkgreen)));
		// (20, 20) in view coordinates is on the bait icon; the tap opens quickbait_list.
		tapScreen(l, 20, 20);
		Dialog d = waitDialog(R.id.quickbait_list);
		ListView list = d.findViewById(R.id.quickbait_list);
		// populateItems makes the ListView build its children, so getChildAt works without a
		// layout pass.
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("Мотыль", text(list.getChildAt(0), R.id.shop2row_bigtext));
		shadowOf(list).performItemClick(0);
		// Picking the row sets the bait both in Inventory and in the server's set, and closes the
		// list.
		waitUntil("bait set", () -> "Мотыль".equals(Inventory.getCollection().bait.name));
		assertTrue(((String[]) serverState("Наживщик", "set"))[4].startsWith("Мотыль#"));
		assertFalse(d.isShowing());
	}

	@Test
	public void weatherIconShowsServerWeather() {
		Location l = toLocation("Метеоролог", "Река");
		// (26, 70) is on the weather icon; its readings must show the server's pressure field.
		tapScreen(l, 26, 70);
		waitUntil("weather", () -> onScreen("давление: " + get(server, "pressure") + " мм.рт.ст."));
		assertTrue(onScreen("температура: "));
		assertTrue(onScreen("ветер: "));
		// In the project's orange, beside the icon that the tap hit (the small layout's 32 px from y 70).
		ShadowCanvas.TextHistoryEvent line = textAt(DrawableSurfaceShadow.lastFrame, "давление: ");
		assertEquals(l.getResources().getColor(R.color.orange), line.paint.getColor());
		// The readings are drawn in orange between y 70 and 102, the icon's 32 px band.
		assertTrue("readings at y " + line.y, line.y > 70 && line.y < 70 + 32);
	}

	@Test
	public void serverNoticeNowAndQueuedQuestionBehindInfoIcon() {
		Location l = toLocation("Гость", "Пруд");
		// On arrival the server shows a notice for Пруд at once and queues a second question, so
		// its dialogs map comes to hold 2 open entries.
		Dialog notice = waitDialog(R.id.question_headertext2);
		View root = notice.findViewById(R.id.question_headertext2).getRootView();
		assertEquals("Пруд", text(root, R.id.question_headertext2));
		assertTrue(text(root, R.id.question_text_text2).startsWith("Добро пожаловать на водоем Пруд."));
		java.util.Map<?, ?> open = (java.util.Map<?, ?>) serverState("Гость", "dialogs");
		waitUntil("queued question", () -> open.size() == 2);
		// Answering the notice closes one entry; the queued question stays behind the info icon
		// instead of opening.
		click(root, R.id.question_button_12);
		waitUntil("notice answered", () -> open.size() == 1);
		assertEquals(null, showing(R.id.question_headertext));
		int h = BitmapFactory.decodeResource(l.getResources(), R.drawable.info).getHeight();
		pause(1000); // the icon drops in and settles
		// The info icon sits below the mail slot: x at width - h/2 - 8, y at h + h/2 + 16, where h
		// is the icon's bitmap height.
		tapScreen(l, l.surfaceView.getWidth() - h / 2 - 8, h + h / 2 + 16);
		Dialog question = waitDialog(R.id.question_headertext);
		root = question.findViewById(R.id.question_headertext).getRootView();
		assertEquals("Местный рыбак", text(root, R.id.question_headertext));
		click(root, R.id.question_button_1);
		// Buying through the question takes the player's money to 485 and closes the last open
		// dialog.
		waitUntil("bought", () -> (Integer) serverState("Гость", "money") == 485);
		assertTrue(open.isEmpty());
		// The purchase is announced by a ticker text on the frame.
		waitUntil("ticker", () -> onScreen("Прикормка куплена"));
	}

	@Test
	public void chatFromMailIconWithUserListAndPoliceAlert() throws Exception {
		try (OtherPlayer other = new OtherPlayer("Сосед")) {
			// The other player goes to Озеро first, so both players are at the same place.
			other.go("Озеро");
			Location l = toLocation(POLICE, "Озеро");
			other.send("sayto/" + POLICE + "/Привет");
			waitUntil("private mail", () -> l.messageAdapter.getCount() == 1);
			assertEquals("ЛИЧНОЕ СООБЩЕНИЕ от Сосед:Привет", l.messageAdapter.getItem(0));
			int h = BitmapFactory.decodeResource(l.getResources(), R.drawable.mail).getHeight();
			pause(1000); // the mail icon drops in and settles
			// The mail icon is the top slot on the right: (width - h/2 - 8, h/2 + 8).
			tapScreen(l, l.surfaceView.getWidth() - h / 2 - 8, h / 2 + 8);
			Dialog chat = waitDialog(R.id.chat_listview);
			chat.cancel();
			// After the cancel, menu item3 shows the same chat dialog again.
			menu(l, R.id.item3);
			assertTrue(chat.isShowing());
			View root = chat.findViewById(R.id.chat_listview).getRootView();
			((TextView) root.findViewById(R.id.chat_textview)).setText("Клюёт?");
			click(root, R.id.chat_sendbutton);
			assertEquals("sm/mail/" + POLICE + "/Клюёт?", other.waitFor("sm/mail/"));
			// The sent line joins the adapter as POLICE:text after the incoming private line.
			waitUntil("own line", () -> l.messageAdapter.getCount() == 2 && l.messageAdapter.getItem(1).equals(POLICE + ":Клюёт?"));
			click(root, R.id.chat_userbutton);
			com.game.fishing.util.XSpiner users = root.findViewById(R.id.chat_combobox);
			// One entry comes before Сосед, so he is at position 1.
			waitUntil("user list", () -> users.getCount() == 2);
			assertEquals("Сосед", users.getItemAtPosition(1));
			users.setSelection(1);
			pause(100);
			LinearLayout panel = root.findViewById(R.id.chatpanel_3);
			// The panel button is chatpanel_3's last child; apanel_alert sends the warning to the
			// chosen player.
			panel.getChildAt(panel.getChildCount() - 1).performClick();
			Dialog admin = waitDialog(R.id.apanel_alert);
			click(admin.findViewById(R.id.apanel_alert).getRootView(), R.id.apanel_alert);
			assertTrue(other.waitFor("sm/text/").startsWith("sm/text/Предупреждение от рыбнадзора " + POLICE));
		}
	}

	@Test
	public void hungerFallsEachTickRemindsAndIsSaved() {
		// 9.9 in HUNGRY sets PowerBar's starting power; each tick takes 0.15.
		app.getSharedPreferences("BIONEED", 0).edit().putFloat("HUNGRY", 9.9f).commit();
		Location l = toLocation("Голодный", "Пруд");
		float before = PowerBar.getPower();
		// The 0.16 tolerance allows for one 0.15 tick having passed before the read.
		assertEquals(9.9f, before, 0.16f);
		waitUntil("a tick", () -> PowerBar.getPower() < before);
		assertEquals(before - 0.15f, PowerBar.getPower(), 0.001f);
		long end = System.currentTimeMillis() + 40000;
		// The reminder text must reach the frame within 40 s of wall time.
		while (!onScreen("Отведать бы чего-нибудь...")) {
			assertTrue("reminder within ten game minutes", System.currentTimeMillis() < end);
			pause(100);
		}
		// Leaving through back and yes saves the current power as HUNGRY by the time baza opens.
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		open(baza.class);
		assertEquals(PowerBar.getPower(), app.getSharedPreferences("BIONEED", 0).getFloat("HUNGRY", -1), 0.001f);
	}

	@Test
	public void backAsksThenReturnsToBase() {
		Location l = toLocation("Домосед", "Река");
		// Back only asks; the screen stays until yes.
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Вы хотите вернуться на базу?", shadowOf(ask).getTitle().toString());
		assertFalse(l.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(open(baza.class));
		assertTrue(l.isFinishing());
		// Going back puts the server's location at 0.База.
		assertEquals("0.База", serverState("Домосед", "location"));
	}
}
