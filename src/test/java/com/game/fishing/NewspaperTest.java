/*
 * Tests the newspaper screens. A player with a new name per test logs in through AppHost and opens
 * the newspaper from the base screen. page waits until the wait dialog has closed, and row reads
 * the list's rows through the adapter as the ListView would show them. Records made by another
 * player come from OtherPlayer fishing on its own connection. Personal records are written
 * straight into FishDatabase, as the fishing screen writes them.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.FishDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewspaperTest extends AppHost {
	/**
	 * Row view ids in display order, the big title then three text lines, for the row layouts that
	 * share them.
	 */
	static final int[] ROW = {R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3};

	NewsPaperMain paper(String name) {
		tap(toBase(name), "Газета");
		return open(NewsPaperMain.class);
	}

	/** Taps a newspaper button and waits until its page has its answer (no wait dialog left). */
	<T extends Activity> T page(NewsPaperMain paper, String label, Class<T> cls) {
		tap(paper, label);
		T page = open(cls);
		// The page's requests count as answered once no wait dialog is showing.
		waitUntil(label, () -> dialog() == null || !dialog().isShowing());
		return page;
	}

	void back(Activity a) {
		a.onBackPressed();
		settle();
	}

	/** The texts of one list row as the user sees them. */
	static String[] row(ListView list, int i, int... ids) {
		// A null convertView makes the adapter build a fresh row, so one call never reuses the
		// view of an earlier one.
		View v = list.getAdapter().getView(i, null, list);
		String[] s = new String[ids.length];
		for (int k = 0; k < ids.length; k++) s[k] = text(v, ids[k]);
		return s;
	}

	@Test
	public void newspaperOpensItsFivePages() {
		NewsPaperMain paper = paper("Газетчик");
		String[] labels = {"Цены на рыбу", "Рекорды игры", "Мои рекорды", "Турниры", "Мои данные"};
		Class<?>[] pages = {NewsPaperPrice.class, NewsPaperAllrecords.class, NewsPaperMyrecords.class, NewsPaperTour.class, NewsPaperPlayerInfo.class};
		for (int i = 0; i < 5; i++) {
			Activity a = page(paper, labels[i], pages[i].asSubclass(Activity.class));
			assertTrue(labels[i], pages[i].isInstance(top()));
			back(a);
			assertTrue(top() == paper);
		}
	}

	@Test
	public void priceListShowsEachFish() {
		NewsPaperPrice price = page(paper("Ценовед"), "Цены на рыбу", NewsPaperPrice.class);
		ListView list = (ListView) price.findViewById(R.id.news_prace_list);
		assertEquals(8, list.getCount());
		assertEquals("[щука, зачетный вес: 2.0 кг., цена: 5руб. за 100гр., грамм за очко опыта: 80]",
				java.util.Arrays.toString(row(list, 0, ROW)));
		assertEquals("[плотва, зачетный вес: 200 гр., цена: 2руб. за 100гр., грамм за очко опыта: 20]",
				java.util.Arrays.toString(row(list, 3, ROW)));
		// A refusal, as the socket service delivers it, is no record: the list stays as it is.
		BroadcastSender.sendUpdate(price, "getprice/not possible");
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// count is checked again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, list.getCount());
	}

	@Test
	public void allRecordsShowAnotherPlayersCatch() throws Exception {
		String[] rec = catchRecord("Удильщик").split("#");
		NewsPaperAllrecords all = page(paper("Рекордовед"), "Рекорды игры", NewsPaperAllrecords.class);
		ListView list = (ListView) all.findViewById(R.id.news_all_recordslist);
		assertEquals(8, list.getCount());
		boolean shown = false;
		for (int i = 0; i < list.getCount(); i++) {
			String[] r = row(list, i, ROW);
			// Only the row for the caught fish is checked; the other rows may belong to other
			// players.
			if (!r[0].equals(rec[0])) continue;
			int g = Integer.parseInt(rec[1]);
			// Grams above 1000 are shown as kilograms with float division, so 12500 gives "12.5
			// кг.". Exactly 1000 stays "1000 гр.".
			assertEquals("вес: " + (g > 1000 ? g / 1000f + " кг." : g + " гр."), r[1]);
			assertEquals("рыбак: Удильщик", r[2]);
			// The bait is shown lower-cased, with the place on a second line after CRLF.
			assertEquals("наживка: " + rec[2].toLowerCase() + "\r\nлокация: Озеро", r[3]);
			shown = true;
		}
		assertTrue(shown);
	}

	@Test
	public void myRecordsShowCatchesAndClear() {
		NewsPaperMain paper = paper("Щукарь");
		// mrr.db stays on the host between runs: clear it through the screen first.
		NewsPaperMyrecords my = page(paper, "Мои рекорды", NewsPaperMyrecords.class);
		click(my.getWindow().getDecorView(), R.id.newspaper_myrecords_cleaner);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Вы действительно хотите очисть личные рекорды?", shadowOf(ask).getTitle().toString());
		// Confirming the question empties the list. After the looper is idled, the total reads 0.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) my.findViewById(R.id.newspaper_myrecord_list)).getCount());
		assertEquals("всего пойманно: 0шт.", text(my, R.id.newspaper_myrecords_allfishcount));
		back(my);
		// Two catches saved as the fishing screen saves them.
		FishDatabase db = new FishDatabase(app);
		db.openDatabase();
		// The first catch of a fish is a new record. The lighter second сом returns false and
		// leaves the 12.5 kg row, yet both catches count toward "пойманно: 2шт.".
		assertTrue(db.updateRecord("сом", "Червь", "Река", 12500));
		assertFalse(db.updateRecord("сом", "Живец", "Озеро", 9000));
		db.closeDatabase();
		my = page(paper, "Мои рекорды", NewsPaperMyrecords.class);
		ListView list = (ListView) my.findViewById(R.id.newspaper_myrecord_list);
		assertEquals(1, list.getCount());
		assertEquals("[сом, вес: 12.5 кг., наживка: червь\r\nлокация: Река, пойманно: 2шт.]", java.util.Arrays.toString(row(list, 0, ROW)));
		assertEquals("всего пойманно: 2шт.", text(my, R.id.newspaper_myrecords_allfishcount));
	}

	@Test
	public void tournamentInfoPlayersAndRegister() {
		NewsPaperTour tour = page(paper("Турнирщик"), "Турниры", NewsPaperTour.class);
		ListView list = (ListView) tour.findViewById(R.id.newspaper_tour_list);
		// At least two rows are expected; the first is read for its title, its sign-up count and
		// its start.
		assertTrue(list.getCount() >= 2);
		String[] head = row(list, 0, R.id.news3row_bigtext, R.id.news3row_smolltext, R.id.news3row_smolltext2);
		assertTrue(head[1].startsWith("записалось - ") && head[2].startsWith("начало - "));
		shadowOf(list).performItemClick(0);
		// The info dialog opens only after the server answers, so the test waits for it.
		waitUntil("tour info", () -> tour.tourDialog != null && tour.tourDialog.isShowing());
		assertEquals(head[0], text(tour.tourDialog.getWindow().getDecorView(), R.id.tour_register_name));
		assertEquals("Арбитр:" + POLICE, text(tour.tourDialog.getWindow().getDecorView(), R.id.tour_register_arbitr));
		assertTrue(text(tour.tourDialog.getWindow().getDecorView(), R.id.tour_register_end).startsWith("Окончание: "));
		click(tour.tourDialog.getWindow().getDecorView(), R.id.tour_registrer_reg);
		waitToast("Поздравляем. Вы записались на турнир " + head[0]);
		click(tour.tourDialog.getWindow().getDecorView(), R.id.tour_register_view);
		// The player list is a second dialog, so the test waits until the latest dialog is a new
		// one holding the players text.
		waitUntil("players", () -> dialog() != tour.tourDialog && dialog().findViewById(R.id.dialog_tourusers_text) != null);
		// The CRLF makes the match a whole line, not just a prefix of a longer name.
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.dialog_tourusers_text).contains("Турнирщик\r\n"));
	}

	@Test
	public void playerCardShowsStateMoneyAndNextRank() {
		NewsPaperPlayerInfo info = page(paper("Картотека"), "Мои данные", NewsPaperPlayerInfo.class);
		// Experience and real money arrive in separate answers, so both suffixes are awaited
		// before any field is read.
		waitUntil("answers", () -> text(info, R.id.info_opyt).endsWith("оч.") && text(info, R.id.info_realmoney).endsWith("руб."));
		assertEquals("Имя - Картотека", text(info, R.id.info_playername));
		assertEquals("игровой счет - 500 руб.", text(info, R.id.info_gamemoney));
		assertEquals("разряд - 0", text(info, R.id.info_razryad));
		assertEquals("реальный счет - 0 руб.", text(info, R.id.info_realmoney));
		assertEquals("до следующего разряда - 50 оч.", text(info, R.id.info_opyt));
	}

	/**
	 * Another player, on his own connection, fishes the lake until the server's records name him;
	 * returns that record "fish#grams#bait#fisher#place".
	 */
	static String catchRecord(String name) throws Exception {
		try (OtherPlayer p = new OtherPlayer(name)) {
			p.go("Озеро");
			// Up to 200 casts are tried; a "genfish/nofish" answer just moves on to the next cast.
			for (int i = 0; i < 200; i++) {
				if (ask(p, "genfish/100/5/5").equals("genfish/nofish")) continue;
				ask(p, "savefish");
				// substring(7) drops the "getrec/" prefix. The records are separated by "/", and
				// field 3 is the fisher, so the first record naming this player is returned.
				for (String r : ask(p, "getrec").substring(7).split("/"))
					if (r.split("#")[3].equals(name)) return r;
			}
		}
		// Reached when 200 casts produced no record with this player's name.
		throw new AssertionError("no record caught");
	}

	/** Sends a command and returns the server's answer to it (other notices are skipped). */
	static String ask(OtherPlayer p, String msg) throws Exception {
		p.send(msg);
		// The answer is matched on the command word plus a slash, so "genfish/100/5/5" waits for
		// the next message that starts with "genfish/".
		return p.waitFor(msg.split("/")[0] + "/");
	}
}
