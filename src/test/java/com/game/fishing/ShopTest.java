/*
 * Drives the tackle shop, the premium shop and the fish sale through their screens. Each test
 * starts at the base screen under a player name of its own, taps into a shop and waits for the
 * asynchronous server replies to reach the views. It then checks both the screen and the player's
 * state as the inherited server reports it. Every balance is traced from the 500 a new player
 * starts with.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.fishing.util.BroadcastSender;

import org.junit.Test;

public class ShopTest extends AppHost {

	@Test
	public void sellTheCatch() {
		baza base = toBase("Продавец");
		tap(base, "Продать рыбу");
		FishSale sale = open(FishSale.class);
		ListView list = sale.findViewById(R.id.fishsalelist);
		waitUntil("the keepnet list", () -> list.getAdapter() != null);
		// An empty keepnet shows one placeholder row instead of an empty list, and the sell button
		// then only raises a toast.
		assertEquals("Садок пуст", row(list, 0, R.id.shop2row_bigtext));
		assertEquals("пора на рыбалку", row(list, 0, R.id.shop2row_smolltext));
		tap(sale, "Продать улов");
		assertTrue(toastShown("Садок пуст"));
		sale.onBackPressed();
		settle();

		// Two fish landed in the stand-in's keepnet; the base screen reads them back.
		assertTrue(server.putInKeepnet("Продавец", "щука.2500"));
		assertTrue(server.putInKeepnet("Продавец", "окунь.150"));
		BroadcastSender.sendMessage(base, "jupdate");
		waitUntil("the keepnet", () -> Inventory.countNonNull(Inventory.getKeepnet()) == 2);
		tap(base, "Продать рыбу");
		FishSale sale2 = open(FishSale.class);
		ListView list2 = sale2.findViewById(R.id.fishsalelist);
		waitUntil("the keepnet list", () -> list2.getAdapter() != null);
		assertEquals("ЩУКА", row(list2, 0, R.id.shop2row_bigtext));
		assertEquals("2.5 кг.", row(list2, 0, R.id.shop2row_smolltext));
		assertEquals("150 гр.", row(list2, 1, R.id.shop2row_smolltext));

		tap(sale2, "Продать улов");
		waitUntil("the sale", () -> text(sale2, R.id.fishsaleoperation).equals("Продано"));
		// The total rows sit at the end, after the rows for each listed fish, so they are
		// addressed from the row count.
		int n = list2.getAdapter().getCount();
		// Each fish is priced at grams × price ÷ per-grams with integer division: pike 2500 × 5 /
		// 100 = 125, perch 150 × 3 / 100 = 4, so the weight sum is 129. Only the pike reaches its
		// scoring weight (2500 ≥ 2000), so it alone is listed and its 125 is paid again as a
		// bonus: 129 + 125 = 254.
		assertEquals("Всего продано рыб - 2", row(list2, 0, R.id.fishmas));
		assertEquals("щука", row(list2, 3, R.id.fishmas));
		assertEquals("2.5кг.-125", row(list2, 4, R.id.fishmas));
		assertEquals("Сумма за общий вес - 129", row(list2, n - 2, R.id.fishmas));
		assertEquals("Общая сумма - 254", row(list2, n - 1, R.id.fishmas));
		waitUntil("the money", () -> Inventory.getMoney() == 754);
		assertEquals(0, Inventory.countNonNull(Inventory.getKeepnet()));
		assertTrue(server.state("Продавец").contains("/money|754/"));
		// The keepnet record writes all 50 slots, an empty one as "|null"; limit -1 keeps the
		// trailing empty piece, so an emptied keepnet splits into 51 pieces.
		assertEquals(50, record("Продавец", "pSadok").split("\\|null", -1).length - 1);
	}

	@Test
	public void tackleShop() {
		baza base = toBase("Снастник");
		tap(base, "Рыболовный магазин");
		FishShop shop = open(FishShop.class);
		ListView list = shop.findViewById(R.id.testlist);
		waitUntil("the catalogue", () -> list.getAdapter() != null && shop.progressDialog == null);
		assertEquals("Ваш счет: 500", text(shop, R.id.plmonye));
		// The six category rows in screen order, each with the first item and item count it should
		// list; after each click the test waits for the detail pane to show that first item before
		// counting.
		int[] rows = {R.id.SpinRow, R.id.KatRow, R.id.LesRow, R.id.KruRow, R.id.BaitRow, R.id.OtherRow};
		String[] first = {"Удочка поплавочная", "Катушка простая", "Леска тонкая", "Крючок №12", "Червь", "Эхолот"};
		int[] counts = {3, 2, 2, 3, 3, 1};
		for (int c = 0; c < 6; c++) {
			click(shop.getWindow().getDecorView(), rows[c]);
			int k = c;
			waitUntil("category " + c, () -> text(shop, R.id.ShInName).equals(first[k]));
			assertEquals(counts[c], list.getAdapter().getCount());
			assertEquals(first[c], row(list, 0, R.id.fish_shop_name));
		}
		// The loop ends on the last category, whose first item is the echo sounder, so this 1000
		// is its price, which is why purchaseRefusedForWantOfMoney expects it refused on 500.
		assertEquals("Цена - 1000руб.", text(shop, R.id.ShInPar2));
		click(shop.getWindow().getDecorView(), R.id.SpinRow);
		waitUntil("rods", () -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(2);
		assertEquals("Удилище фидерное", text(shop, R.id.ShInName));
		assertEquals("Вес - 8кг.", text(shop, R.id.ShInPar1));
		assertEquals("Цена - 500руб.", text(shop, R.id.ShInPar2));
		assertEquals("Состояние - 100%", text(shop, R.id.ShInPar3));
		assertEquals(64, ((BitmapDrawable) ((ImageView) shop.findViewById(R.id.ShInImage)).getDrawable()).getBitmap().getWidth());

		// Ten thin lines fill the backpack's line pocket; the eleventh is refused.
		click(shop.getWindow().getDecorView(), R.id.LesRow);
		waitUntil("lines", () -> text(shop, R.id.ShInName).equals("Леска тонкая"));
		assertEquals("Длина - 100м.", text(shop, R.id.ShInPar3));
		// Each thin line costs 30, so the i-th purchase leaves 500 − 30·i, from 470 down to 200;
		// each tap waits for that balance and for the progress dialog to close before the next.
		for (int i = 1; i <= 10; i++) {
			String money = "Ваш счет: " + (500 - 30 * i);
			tap(shop, "Купить");
			waitUntil(money, () -> text(shop, R.id.plmonye).equals(money) && shop.progressDialog == null);
		}
		assertTrue(toastShown("Вы приобрели - Леска тонкая"));
		// Lines do not stack by count (only hooks and baits do), so ten purchases take all ten
		// slots of the line pocket and the eleventh has nowhere to go.
		assertEquals(10, record("Снастник", "pLeski").split("\\|Леска тонкая#", -1).length - 1);
		tap(shop, "Купить");
		waitToast("Рюкзак переполнен.");
		assertEquals("Ваш счет: 200", text(shop, R.id.plmonye));
		assertTrue(server.state("Снастник").contains("/money|200/"));
	}

	@Test
	public void premiumShop() {
		baza base = toBase("Премиум");
		tap(base, "Магазин за реал");
		RealShop shop = open(RealShop.class);
		ListView list = shop.findViewById(R.id.realshop_list);
		// The goods and each balance arrive in separate server replies, so the wait covers both
		// the list and the balance text.
		waitUntil("the goods and balances", () -> list.getAdapter() != null && text(shop, R.id.realshop_realmoney).length() > 0);
		assertEquals("Реальный счет - 0 руб.", text(shop, R.id.realshop_realmoney));
		assertEquals("Игровой счет - 500 руб.", text(shop, R.id.realshop_gamemoney));
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Удочка карбоновая", row(list, 0, R.id.shop2row_bigtext));
		assertEquals("удочка", row(list, 0, R.id.shop2row_smolltext));

		shadowOf(list).performItemClick(0);
		View d = dialog().getWindow().getDecorView();
		assertEquals("Удочка карбоновая", text(d, R.id.realshop_seller_name));
		assertEquals("Цена за реал - 30 руб.", text(d, R.id.realshop_seller_real));
		assertEquals("Цена за игровые - 900 руб.", text(d, R.id.realshop_seller_game));
		assertEquals("Вес - 7 кг.", text(d, R.id.realshop_seller_mass_power));
		assertEquals("Состояние - 100%", text(d, R.id.realshop_seller_persent_lenth));
		dialog().dismiss();

		shadowOf(list).performItemClick(3);
		View d2 = dialog().getWindow().getDecorView();
		assertEquals("Кукуруза 30 шт", text(d2, R.id.realshop_seller_mass_power));
		Button buy = d2.findViewById(R.id.realshop_seller_buybutton);
		// Corn costs 5 real or 40 game; with 0 real money the button starts disabled, and choosing
		// game payment, which 500 covers, enables it.
		assertFalse("real money is 0", buy.isEnabled());
		click(d2, R.id.realshop_seller_radiogame);
		assertTrue(buy.isEnabled());
		buy.performClick();
		waitToast("Покупка совершена: Кукуруза");
		// 500 − 40 = 460 in game money; the real balance is untouched.
		waitUntil("both balances", () -> text(shop, R.id.realshop_gamemoney).equals("Игровой счет - 460 руб.") && shop.progressDialog == null);
		assertEquals("Реальный счет - 0 руб.", text(shop, R.id.realshop_realmoney));
		assertTrue(record("Премиум", "pNagivki").contains("|Кукуруза#30#"));
		assertTrue(server.state("Премиум").contains("/money|460/"));

		// A real balance that the test set (as billing would) pays the real price.
		shop.onBackPressed();
		settle();
		// The game balance of 460 stays as it was; the shop is reopened so it asks the server for
		// both balances again.
		assertTrue(server.setPaid("Премиум", false, 50));
		tap(base, "Магазин за реал");
		RealShop shop2 = open(RealShop.class);
		ListView list2 = shop2.findViewById(R.id.realshop_list);
		waitUntil("the real balance", () -> list2.getAdapter() != null && text(shop2, R.id.realshop_realmoney).equals("Реальный счет - 50 руб."));
		shadowOf(list2).performItemClick(0);
		View d3 = dialog().getWindow().getDecorView();
		Button buy3 = d3.findViewById(R.id.realshop_seller_buybutton);
		byText(d3, "Оплата игровыми").performClick();
		// The rod costs 900 in game money, more than 460, and 30 real, within 50; the button
		// follows the chosen payment. After buying, 50 − 30 = 20 real remain.
		assertFalse("900 out of 460", buy3.isEnabled());
		byText(d3, "Оплата реалом").performClick();
		assertTrue("30 out of 50", buy3.isEnabled());
		buy3.performClick();
		waitToast("Покупка совершена: Удочка карбоновая");
		waitUntil("the real balance falls", () -> text(shop2, R.id.realshop_realmoney).equals("Реальный счет - 20 руб.") && shop2.progressDialog == null);
		assertEquals("Игровой счет - 460 руб.", text(shop2, R.id.realshop_gamemoney));
		assertTrue(record("Премиум", "pUdocki").contains("|Удочка карбоновая#1000#7#4#"));
	}

	@Test
	public void purchaseRefusedForWantOfMoney() {
		baza base = toBase("Бедняк");
		tap(base, "Рыболовный магазин");
		FishShop shop = open(FishShop.class);
		waitUntil("the catalogue", () -> text(shop, R.id.ShInName).length() > 0 && shop.progressDialog == null);
		click(shop.getWindow().getDecorView(), R.id.OtherRow);
		waitUntil("the echo sounder", () -> text(shop, R.id.ShInName).equals("Эхолот"));
		// The echo sounder costs 1000, more than the 500 a new player has.
		tap(shop, "Купить");
		assertTrue(toastShown("Недостаточно средств"));
		assertEquals("Ваш счет: 500", text(shop, R.id.plmonye));
		// The raw records show the server changed nothing: money stays 500 and the echo sounder is
		// still not owned.
		assertEquals("money|500", record("Бедняк", "money"));
		assertEquals("echolot|false", record("Бедняк", "echolot"));
	}

	/** The text of a list row as it is shown. */
	private static String row(ListView list, int i, int id) {
		// Asks the adapter for a new view of row i with no recycled view, so any position can be
		// read whether or not the ListView has laid that row out.
		return text(list.getAdapter().getView(i, null, list), id);
	}

	/** One record ("key|v|v...") of the player's state on the server. */
	private static String record(String name, String key) {
		// Records are split on "/" and start with their key and "|"; requiring the "|" stops a key
		// matching a longer key that begins with it, and a missing record gives "".
		for (String r : server.state(name).split("/")) if (r.startsWith(key + "|")) return r;
		return "";
	}
}
