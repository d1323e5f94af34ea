/*
 * Exercises baza after login: its clock and day/night pictures, the food shop, the new-game reset,
 * the chat with its colours and private messages, the police panel, the menu and leaving by back.
 * Other players are OtherPlayer clients made through player(), kept in players and closed after
 * each test. recordSent registers a receiver on BroadcastSender.messageAction, so sent lists each
 * command the app broadcasts for the server. Helpers reach into baza's dialogs and spinner
 * directly and poll with waitUntil, because replies come back asynchronously.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.FishDatabase;
import com.game.fishing.util.GameClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseTest extends AppHost {
	/** Chat colours of ColorAdapter's indices 1, 2 and 3 (baza's palette). */
	static final int LOCAL = 1683971935, PRIVATE = 1684769841, MAIL = 1694212096;

	final List<OtherPlayer> players = new ArrayList<>();
	/**
	 * A copy-on-write list, because the receiver adds entries while the test reads and clears it.
	 */
	final List<String> sent = new CopyOnWriteArrayList<>();

	OtherPlayer player(String name) throws IOException {
		OtherPlayer p = new OtherPlayer(name);
		players.add(p);
		return p;
	}

	@After
	public void closePlayers() throws IOException {
		// Closing every client keeps one test's connections from carrying into the next.
		for (OtherPlayer p : players) p.close();
	}

	/** Records what the app hands to SocketService for the server. */
	void recordSent() {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// Only the messageAction extra is kept; an intent without it adds null.
				sent.add(i.getStringExtra(BroadcastSender.messageAction));
			}
		}, new IntentFilter(BroadcastSender.messageAction));
	}

	static int resId(Drawable d) {
		// The resource a drawable was created from is how the tests tell the day and night
		// pictures apart.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Waits for the chat line and returns the colour it shows in. */
	int chatLine(baza base, String line) {
		// getPosition is -1 until the line arrives, so the wait ends once the adapter holds it.
		waitUntil("chat line " + line, () -> base.chatAdapter.getPosition(line) >= 0);
		ListView list = (ListView) base.chatDialog.findViewById(R.id.chat_listview);
		View row = base.chatAdapter.getView(base.chatAdapter.getPosition(line), null, list);
		// The adapter sets each row's colour as a ColorDrawable background; the result is compared
		// with LOCAL, PRIVATE or MAIL.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** The user button, then the player picked from the refreshed list. */
	void choose(baza base, String name) {
		click(base.chatDialog.getWindow().getDecorView(), R.id.chat_userbutton);
		// More than one entry means at least one player besides всем has been listed.
		waitUntil("near list", () -> base.userSpinner.getCount() > 1);
		base.userSpinner.setSelection(((android.widget.ArrayAdapter<String>) base.userSpinner.getAdapter()).getPosition(name));
		// selectedUser changes only through the spinner's listener, so the wait confirms that the
		// choice reached baza.
		waitUntil("choice", () -> name.equals(base.selectedUser));
	}

	Dialog policePanel(baza base) {
		LinearLayout bar = (LinearLayout) base.chatDialog.findViewById(R.id.chatpanel_3);
		// The police button is the last child of the chatpanel_3 bar; clicking it opens the panel
		// that baza keeps as alertDialog.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		return base.alertDialog;
	}

	@Test
	public void baseOpensWithClockBackgroundAndPings() {
		baza base = toBase("Часовщик");
		recordSent();
		// The wait dialog from login must be gone; baza sets progressDialog to null when it
		// closes.
		assertFalse("wait dialog closed", base.progressDialog != null);

		waitUntil("22:00", () -> {
			// Set again should the server's gettime reply to baza arrive after it.
			int now = GameClock.getHour() * 60 + GameClock.getMinute();
			if (now < 21 * 60 + 59 || now > 22 * 60) { GameClock.setDayIndex(3); GameClock.setHour(21); GameClock.setMinute(59); }
			return "22:00".equals(text(base, R.id.Timefield));
		});
		// Day index 3 shows as Среда, and at 22:00 both the picture and the tile use their _n
		// drawables.
		assertEquals("Среда", text(base, R.id.dayname));
		assertEquals(R.drawable.baza_fon_n, resId(((ImageView) base.findViewById(R.id.baza_fon_image)).getDrawable()));
		assertEquals(R.drawable.baza_t_n, resId(base.findViewById(R.id.baza_tile_fon).getBackground()));
		// l goes out on the hour, so it is in sent at 22:00 and, after clearing, absent at 22:01.
		assertTrue("l at minute 0", sent.contains("l"));
		assertTrue("checkpremium/no: no label", ((ImageView) base.findViewById(R.id.premium_label)).getDrawable() == null);
		sent.clear();
		waitUntil("22:01", () -> "22:01".equals(text(base, R.id.Timefield)));
		assertFalse("no l at minute 1", sent.contains("l"));

		// From 04:59 the next tick shows 05:00, when the day pictures are back.
		GameClock.setHour(4);
		GameClock.setMinute(59);
		waitUntil("05:00", () -> "05:00".equals(text(base, R.id.Timefield)));
		assertEquals(R.drawable.baza_fon, resId(((ImageView) base.findViewById(R.id.baza_fon_image)).getDrawable()));
		assertEquals(R.drawable.baza_f, resId(base.findViewById(R.id.baza_tile_fon).getBackground()));
	}

	void buy(Dialog shop, int food, String toast, int money) {
		shop.findViewById(food).performClick();
		// Money is polled because the purchase is settled by the server's reply; a null toast
		// skips the toast check.
		waitUntil("money " + money, () -> Inventory.getMoney() == money);
		if (toast != null) waitToast(toast);
	}

	@Test
	public void buyFoodPaysAndStoresTheFood() {
		baza base = toBase("Сырник");
		// Starting with no foods makes the count and the stored string depend only on this test's
		// purchases.
		PowerBar.setFoods(new ArrayList<String>());
		tap(base, "Продукты");
		Dialog shop = base.shopDialog;
		// The steps fix the prices: 483 to 473 is 10 for bread, 473 to 448 is 25 for preserves,
		// 448 to 378 is 70 for sausage.
		buy(shop, R.id.eatshop_cheez, "Вы купили головку сыра", 483);
		buy(shop, R.id.eatshop_hleb, "Вы купили ломтик хлеба", 473);
		buy(shop, R.id.eatshop_konserv, "Вы купили баночку консервов", 448);
		buy(shop, R.id.eatshop_kolbasa, "Вы купили полкило колбаски", 378);
		assertEquals("[Сыр#60, Хлеб#35, Консервы#70, Колбаса#80]", PowerBar.getFoods().toString());
		// The saved EATARRAY is the list joined with a $ after each entry.
		assertEquals("Сыр#60$Хлеб#35$Консервы#70$Колбаса#80$",
				app.getSharedPreferences("BIONEED", 0).getString("EATARRAY", ""));
		// 308, 238, 168 and 98 add four more sausages, and the two preserves bring the count to
		// 10, where cheese is refused.
		for (int money = 308; money >= 98; money -= 70) buy(shop, R.id.eatshop_kolbasa, null, money);
		buy(shop, R.id.eatshop_konserv, null, 73);
		buy(shop, R.id.eatshop_konserv, null, 48);
		shop.findViewById(R.id.eatshop_cheez).performClick();
		waitToast("Да некуда уже!");
		assertEquals(10, PowerBar.getFoodCount());
		PowerBar.setFoods(new ArrayList<String>()); // all eaten
		// Each food against its own price: refused without asking the server, or bought.
		shop.findViewById(R.id.eatshop_kolbasa).performClick(); // 70 out of 48
		// progressDialog stays null, the sign that no request went out.
		assertTrue("sausage refused", base.progressDialog == null);
		buy(shop, R.id.eatshop_konserv, null, 23);
		shop.findViewById(R.id.eatshop_konserv).performClick(); // 25 out of 23
		assertTrue("preserves refused", base.progressDialog == null);
		buy(shop, R.id.eatshop_hleb, null, 13);
		buy(shop, R.id.eatshop_hleb, null, 3); // 10 out of 13
		// Earlier toasts are cleared so that the toast found next comes from this tap.
		ShadowToast.reset();
		shop.findViewById(R.id.eatshop_cheez).performClick();
		waitToast("Нехватает денег!");
		// The 3 foods are the preserves and the two breads bought after emptying the list; 3 money
		// left is too little for cheese.
		assertEquals(3, PowerBar.getFoodCount());
	}

	@Test
	public void bankTopsUpTo1000AndClearsRecords() {
		baza base = toBase("Банкир");
		FishDatabase db = new FishDatabase(app);
		db.openDatabase();
		// A record is written first so that the reset has something to clear.
		db.updateRecord("щука", "Червь", "Озеро", 2500);
		assertFalse("a record to clear", db.getAllRecords().isEmpty());
		db.closeDatabase();
		tap(base, "Новая игра");
		AlertDialog ask = (AlertDialog) dialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reset is done when the money is 1000 and the wait dialog has closed.
		waitUntil("money 1000", () -> Inventory.getMoney() == 1000 && base.progressDialog == null);
		db.openDatabase();
		assertTrue("records cleared", db.getAllRecords().isEmpty());
		db.closeDatabase();
	}

	@Test
	public void chatSendsReceivesAndListsPlayers() throws IOException {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("CHAT_SEND_TOENTER", true).putBoolean("CHAT_COLOR_THEME", true).commit();
		baza base = toBase("Окунёв");
		menu(base, R.id.item2);
		OtherPlayer other = player("Плотвич");
		// The other player's login arrives as a chat line in the local colour.
		assertEquals(LOCAL, chatLine(base, "Плотвич вошел в игру"));
		choose(base, "всем");
		assertEquals("[всем, Плотвич]", list(base));

		TextView field = (TextView) base.chatDialog.findViewById(R.id.chat_textview);
		// '/' and '#' each become a space: "Клюет / на #червя" goes out with three and then two
		// spaces, so the text adds no fields to the slash-separated sm/mail command.
		field.setText("Клюет / на #червя");
		click(base.chatDialog.getWindow().getDecorView(), R.id.chat_sendbutton);
		assertEquals(MAIL, chatLine(base, "Окунёв:Клюет   на  червя"));
		waitUntil("mail to other", () -> other.got.contains("sm/mail/Окунёв/Клюет   на  червя"));

		choose(base, "Плотвич");
		field.setText("лично");
		// With the other player chosen, Enter on key up sends the line as privatemail.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(PRIVATE, chatLine(base, "ЛИЧНОЕ СООБЩЕНИЕ для Плотвич:лично"));
		waitUntil("private to other", () -> other.got.contains("sm/privatemail/Окунёв/лично"));
		other.send("sayto/Окунёв/ответ");
		assertEquals(PRIVATE, chatLine(base, "ЛИЧНОЕ СООБЩЕНИЕ от Плотвич:ответ"));

		other.close();
		// A wall-clock wait, so the server can notice the closed socket before the next private
		// line is sent.
		long until = System.currentTimeMillis() + 300;
		waitUntil("server sees the close", () -> System.currentTimeMillis() > until);
		field.setText("ты тут?");
		click(base.chatDialog.getWindow().getDecorView(), R.id.chat_sendbutton);
		// A private line to a player who has left comes back as a notice in the private colour.
		assertEquals(PRIVATE, chatLine(base, "Игрок Плотвич сейчас не в игре."));
	}

	static String list(baza base) {
		List<String> names = new ArrayList<>();
		// The spinner's entries in bracket form, e.g. [всем, Плотвич].
		for (int i = 0; i < base.userSpinner.getCount(); i++) names.add(base.userSpinner.getItemAtPosition(i).toString());
		return names.toString();
	}

	@Test
	public void policePanelStealthKickAndSilence() throws IOException {
		// Logged in as POLICE, whose chat bar has the panel button.
		baza base = toBase(POLICE);
		OtherPlayer other = player("Нарушитель");
		menu(base, R.id.item2);
		Dialog panel = policePanel(base);
		click(panel.getWindow().getDecorView(), R.id.apanel_kik);
		// Kick with nobody chosen stops at a toast.
		waitToast("Не выбран игрок");

		click(panel.getWindow().getDecorView(), R.id.apanel_stelsbutton);
		waitUntil("stealth on", () -> GameSettings.isStealth);
		other.send("near");
		// While stealth is on, the server's near reply lists no name; once it is off, the reply
		// lists POLICE.
		waitUntil("hidden", () -> other.got.contains("near"));
		click(panel.getWindow().getDecorView(), R.id.apanel_stelsbutton);
		waitUntil("stealth off", () -> !GameSettings.isStealth);
		other.send("near");
		waitUntil("seen", () -> other.got.contains("near/" + POLICE));
		panel.cancel();

		choose(base, "Нарушитель");
		panel = policePanel(base);
		((TextView) panel.findViewById(R.id.apanel_timeklyap)).setText("5");
		click(panel.getWindow().getDecorView(), R.id.apanel_klyapbutton);
		// The panel closes after each action.
		assertFalse(panel.isShowing());
		waitUntil("silenced", () -> other.got.contains("sm/text/Рыбнадзор " + POLICE + " запретил Вам писать в чат на 5 мин."));
		other.send("sayloc/можно?");
		waitUntil("muted", () -> other.got.contains("sm/text/Вам запрещено писать в чат ещё 5 мин."));

		panel = policePanel(base);
		click(panel.getWindow().getDecorView(), R.id.apanel_kik);
		assertFalse(panel.isShowing());
		// A kick ends with the server's notice and the other connection closed.
		waitUntil("kicked", () -> other.closed && other.got.contains("sm/text/Вы отключены рыбнадзором " + POLICE + "."));
	}

	@Test
	public void helpOpensBrowserAndAboutShowsVersion() {
		baza base = toBase("Справкин");
		menu(base, R.id.item1);
		// Help leaves the app through an ACTION_VIEW intent for a web page.
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://game-help.example/index.php?pg=mrr_androidhelp", help.getDataString());
		menu(base, R.id.item3);
		assertEquals("V 1.0", text(dialog().getWindow().getDecorView(), R.id.about_versiya));
	}

	@Test
	public void backAndYesLeavesToLogin() throws IOException {
		baza base = toBase("Прощай");
		OtherPlayer other = player("Свидетель");
		// Back goes straight to onKeyDown, which asks before leaving.
		base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) dialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("Пока, Прощай, приходите еще.");
		waitUntil("login screen", () -> top() instanceof Auth);
		assertTrue(base.isFinishing());
		// After leaving, the socket is down, the login form keeps the name and the server's near
		// reply no longer lists this player.
		assertFalse(SocketService.connected);
		assertEquals("Прощай", text(top(), R.id.playerName));
		other.got.clear();
		other.send("near");
		waitUntil("gone from server", () -> other.got.contains("near"));

		// Made premium by the test (as billing would), the player sees the label at the next login.
		assertTrue(server.setPaid("Прощай", true, 0));
		assertTrue(server.state("Прощай").contains("/pStatus|true/"));
		// The second login reads the paid status set above, so the label that was empty earlier
		// now shows premiun_label.
		connect((Auth) top(), String.valueOf(server.getPort()));
		baza again = open(baza.class);
		waitUntil("premium label", () -> ((ImageView) again.findViewById(R.id.premium_label)).getDrawable() != null);
		assertEquals(R.drawable.premiun_label, resId(((ImageView) again.findViewById(R.id.premium_label)).getDrawable()));
	}
}
