/*
 * Drives the bag screen through its four tabs as a player would. toBag logs in against the server
 * field, opens baza and then BagMain, and tab() clicks an indicator and fetches the child activity
 * the tab host started for it. Each test reads list rows, taps them and answers the AlertDialogs
 * one by one with answer(). It then waits for the screen or the server state to change, because
 * replies arrive asynchronously.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BagTest extends AppHost {
	/** From the app's start to the bag; `before` is retried on the server once the player has
	 * logged in, until it holds, before the base screen asks for the player's state. */
	private BagMain toBag(String name, BooleanSupplier before) {
		Auth auth = loginForm(name, "secret");
		connect(auth, String.valueOf(server.getPort()));
		// The check runs before baza opens, so anything it puts on the server is already there
		// when baza asks for the player's state; a supplier returning true passes at once.
		waitUntil("the player's state on the server", before);
		baza base = open(baza.class);
		// Inventory's player name is set only once the state reply has been handled, so opening
		// the bag earlier could show it before that state arrived.
		waitUntil("player state", () -> name.equals(Inventory.getPlayerName()));
		tap(base, "Рюкзак");
		BagMain bag = open(BagMain.class);
		// All four tabs must be built before a test picks one by index.
		waitUntil("bag tabs", () -> bag.getTabHost().getTabWidget().getTabCount() == 4);
		return bag;
	}

	/** Taps the tab's indicator; the screen the tab host started for it. */
	private <T extends Activity> T tab(BagMain bag, int index, Class<T> cls) {
		bag.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
		// Idling the main looper runs the queued tab switch, which starts the child activity.
		shadowOf(Looper.getMainLooper()).idle();
		// The child is looked up by index + 1 as a string, so tab 0 is found under "1".
		return cls.cast(bag.getLocalActivityManager().getActivity(String.valueOf(index + 1)));
	}

	/** The rows' big texts, as the list shows them. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// A null convertView makes the adapter build every row anew from its current data,
		// including rows that would be off screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), R.id.shop2row_bigtext));
		return out;
	}

	private void tapRow(ListView list, int row) {
		// The idle lets work queued by the click run, such as a dialog being shown, before the
		// caller looks for it.
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the latest question with the named button. */
	private void answer(String title, int button, String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title and the button label first makes the test fail on an unexpected
		// dialog instead of clicking whatever is latest.
		assertEquals(title, shadowOf(d).getTitle().toString());
		assertEquals(label, d.getButton(button).getText().toString());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int slotPicture(Activity a, int id) {
		// The resource the slot's drawable was created from tells an empty slot (spin_null) from a
		// filled one.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tackleTabPutsBackSetsAndDropsTackle() {
		// Bagpocket_1 opens on the rods category with the float rod already set, so the slot
		// picture is not spin_null and the list of spare rods is empty.
		Bagpocket_1 t = tab(toBag("Снастевед", () -> true), 0, Bagpocket_1.class);
		ListView list = t.findViewById(R.id.bagpocket_1_itemslist);
		assertEquals("Удочки", text(t, R.id.bagpocket_1_maintext));
		assertEquals("Удочка поплавочная", text(t, R.id.bagpocket_1_textView1));
		assertNotEquals(R.drawable.spin_null, slotPicture(t, R.id.bagpocket_1_Image01));
		assertEquals(0, list.getAdapter().getCount());

		t.findViewById(R.id.bagpocket_1_Image01).performLongClick();
		// A long press on the filled slot asks whether to put the rod into the bag; yes moves it
		// from the slot into the list.
		answer("Хотите убрать в рюкзак?", AlertDialog.BUTTON_POSITIVE, "ДА");
		waitUntil("the rod back in the bag", () -> "Элемент не установлен".equals(text(t, R.id.bagpocket_1_textView1)));
		assertEquals(R.drawable.spin_null, slotPicture(t, R.id.bagpocket_1_Image01));
		assertEquals(Arrays.asList("Удочка поплавочная"), rows(list));
		// The latest dialog is the wait dialog, no longer showing once the reply has come.
		assertTrue(dialog() instanceof ProgressDialog);
		assertFalse(dialog().isShowing());

		tapRow(list, 0);
		// Setting the rod again empties the list and restores the slot's name.
		answer("Что делать?", AlertDialog.BUTTON_POSITIVE, "Установить");
		waitUntil("the rod set", () -> "Удочка поплавочная".equals(text(t, R.id.bagpocket_1_textView1)));
		assertEquals(0, list.getAdapter().getCount());

		// Image05 switches the tab to the bait category, where Мотыль is spare while Червь is the
		// set bait.
		click(t.getWindow().getDecorView(), R.id.bagpocket_1_image05);
		assertEquals("Наживки", text(t, R.id.bagpocket_1_maintext));
		assertEquals(Arrays.asList("Мотыль"), rows(list));
		tapRow(list, 0);
		// Dropping takes two answers: the negative button picks Выбросить, then a confirmation
		// must be accepted.
		answer("Что делать?", AlertDialog.BUTTON_NEGATIVE, "Выбросить");
		answer("Вы уверены?", AlertDialog.BUTTON_POSITIVE, "Да");
		waitUntil("the bait dropped", () -> list.getAdapter().getCount() == 0);
		// Only the spare bait goes; the set one stays.
		assertEquals("Червь", text(t, R.id.bagpocket_1_textView1));
	}

	@Test
	public void foodTabEatsAndSaves() {
		SharedPreferences bio = app.getSharedPreferences("BIONEED", 0);
		// Foods are stored as name#value entries, each ended by $; with HUNGRY at 50, bread worth
		// 35 should give 85.
		bio.edit().putString("EATARRAY", "Хлеб#35$Сыр#60$").putFloat("HUNGRY", 50).commit();
		Bagpocket_2 t = tab(toBag("Едок", () -> true), 1, Bagpocket_2.class);
		ListView list = t.findViewById(R.id.bagpocket_2_listofitems);
		assertEquals(Arrays.asList("Хлеб", "Сыр"), rows(list));

		// A tap eats the row at once with no question: 50 + 35 = 85, both in PowerBar and in the
		// saved HUNGRY, and the bread entry leaves EATARRAY.
		tapRow(list, 0);
		assertTrue(toastShown("Скушал ломтик хлеба"));
		assertEquals(85f, PowerBar.getPower(), 0.01f);
		assertEquals(Arrays.asList("Сыр"), rows(list));
		assertEquals("Сыр#60$", bio.getString("EATARRAY", ""));
		assertEquals(85f, bio.getFloat("HUNGRY", 0), 0.01f);
	}

	@Test
	public void keepnetTabReleasesFish() {
		String name = "Садочник";
		// Three fish go into the keepnet before the base screen loads: 1500 + 300 + 450 = 2250 g,
		// which the tab shows as 2.25 кг.
		Bagpocket_3 t = tab(toBag(name, () -> server.putInKeepnet(name, "щука.1500") && server.putInKeepnet(name, "окунь.300")
				&& server.putInKeepnet(name, "карась.450")), 2, Bagpocket_3.class);
		ListView list = t.findViewById(R.id.bagpocket_3_list);
		assertEquals(Arrays.asList("ЩУКА", "ОКУНЬ", "КАРАСЬ"), rows(list));
		assertEquals("2.25 кг.", text(t, R.id.bagpocket_fishnass));
		assertEquals("3 шт.", text(t, R.id.bagpocket3_counttext));

		tapRow(list, 0);
		answer("Что делать?", AlertDialog.BUTTON_POSITIVE, "Выпустить");
		waitUntil("the list rebuilt", () -> rows(list).equals(Arrays.asList("ОКУНЬ", "КАРАСЬ")));
		assertTrue(toastShown("Рыба выпущена"));
		// Releasing the pike leaves 300 + 450 = 750 g, under a kilogram, so the unit changes to
		// grams.
		assertEquals("750 гр.", text(t, R.id.bagpocket_fishnass));
		assertEquals("2 шт.", text(t, R.id.bagpocket3_counttext));

		// Row 1 is now КАРАСЬ; releasing it leaves only the perch, first in the server's keepnet
		// with the freed slot null.
		tapRow(list, 1);
		answer("Что делать?", AlertDialog.BUTTON_POSITIVE, "Выпустить");
		waitUntil("the list rebuilt", () -> rows(list).equals(Arrays.asList("ОКУНЬ")));
		assertTrue(server.state(name).contains("/pSadok|окунь.300|null|"));
	}

	@Test
	public void bagTabUsesAndThrowsAwayItems() {
		String name = "Сумочник";
		// The extra item makes the bag list Прикормка and Старый сапог.
		Bagpocket_4 t = tab(toBag(name, () -> server.giveItem(name, "Старый сапог")), 3, Bagpocket_4.class);
		ListView list = t.findViewById(R.id.bagpocket_4_list);
		assertEquals(Arrays.asList("Прикормка", "Старый сапог"), rows(list));

		tapRow(list, 0);
		// The item's name titles its dialog; the positive button uses the item and removes it from
		// the list.
		answer("Прикормка", AlertDialog.BUTTON_POSITIVE, "Использовать");
		waitUntil("the groundbait used", () -> rows(list).equals(Arrays.asList("Старый сапог")));
		assertTrue(toastShown("Дело сделано."));

		tapRow(list, 0);
		answer("Старый сапог", AlertDialog.BUTTON_NEGATIVE, "Выбросить");
		answer("Вы уверены?", AlertDialog.BUTTON_POSITIVE, "Да");
		// An empty bag shows a single placeholder row rather than no rows.
		waitUntil("the bag emptied", () -> rows(list).equals(Arrays.asList("Сумка пуста")));
	}
}
