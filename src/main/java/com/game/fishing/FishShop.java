/*
 * Lets the player browse shop goods by category and buy the selected one. Each categories string
 * holds items split by "|", and each item holds fields split by ","; category and item index into
 * them. showItemDetails copies the chosen item into fields, which Buy and the purchase replies
 * read. A purchase sends "buyitem/category/item", or "getecho" for category 5, behind a progress
 * dialog with a ten-second timeout. A successful reply requests "jupdate", and that reply reparses
 * the inventory, redraws the balance and closes the dialog.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.fishing.util.AssetLoader;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class FishShop extends GameActivity {

	public Context context;
	String date = DateFormat.getDateInstance().format(new Date());

	ProgressDialog progressDialog;

	BroadcastReceiver shopReceiver = new FishShopReceiver(this);
	BroadcastReceiver infoReceiver = new FishShopToastReceiver(this);
	BroadcastReceiver timeReceiver = new FishShopTimeReceiver(this);

	AssetLoader assetLoader;

	/**
	 * Indexes into categories and into that category's item list. onCreate and CategoryChange
	 * reset item to 0.
	 */
	int category, item;

	Timer timer = new Timer(true);

	TextView nameView, line1View, line2View, line3View;

	ImageView imageView;

	/**
	 * fields is filled by showItemDetails. Buy reads fields[2] as the price, so an item must have
	 * been shown before Buy runs.
	 */
	String[] categories, fields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fishshop);
		context =  this;
		category = 0;
		item = 0;		

		assetLoader = new AssetLoader(this);

		BroadcastSender.register(this, shopReceiver, new IntentFilter(BroadcastSender.updateAction));
		BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
		BroadcastSender.register(this, timeReceiver, new IntentFilter(BroadcastSender.tickAction));

		nameView = (TextView) findViewById(R.id.ShInName);
		line1View = (TextView) findViewById(R.id.ShInPar1);
		line2View = (TextView) findViewById(R.id.ShInPar2);
		line3View = (TextView) findViewById(R.id.ShInPar3);

		imageView = (ImageView) findViewById(R.id.ShInImage);

		// The click listener is attached once here. refreshList only swaps the adapter, so the
		// listener stays in place.
		new ShopLoadTask(this).execute("");
		((ListView) findViewById(R.id.testlist)).setOnItemClickListener(new FishShopItemClickListener(this));
		showBalance();

		}

	@Override
	protected void onDestroy() {
		unregisterReceiver(shopReceiver);
		unregisterReceiver(infoReceiver);
		unregisterReceiver(timeReceiver);
		cancelWait();
		super.onDestroy();
		}

	public void Buy(View v) {
		if (GameSettings.effectsEnabled) sound.clickSound.play(GameSettings.soundVolume);
		// The price check uses the money parsed last. The server reply still decides whether the
		// purchase goes through.
		if (Inventory.getMoney() < Integer.parseInt(fields[2])) {
			ToastHelper.showToast(this, "Недостаточно средств");
		} else {
			// Category 5 is bought with "getecho" and sends no index. Every other category sends
			// category and item as decimals, for example "buyitem/2/0".
			if (category != 5) {
				showProgress("Покупка...");
				BroadcastSender.sendMessage(this, "buyitem/"+String.valueOf(category)+"/"+String.valueOf(item));
				} else {
						showProgress("Покупка...");
						BroadcastSender.sendMessage(this, "getecho");
						}
			}		
		}

	/**
	 * Makes one row per item name. The loop stops at the first item with fewer than five fields,
	 * so no item after it is listed, even a complete one.
	 */
	final List buildRows() {		
		List rows = new ArrayList();
		String[] items = categories[category].split("\\|");
		for (String c : items) {
			Map map = new HashMap();
			String[] fields = c.split("\\,");
			if(fields.length < 5) {
				break;
				}
			map.put("name", fields[0]);
			rows.add(map);				
			}	
		return rows;			
		}	

	// Заполнение списка товарами текущей категории
	static void refreshList(FishShop shop) {
		((ListView) shop.findViewById(R.id.testlist)).setAdapter(new SimpleAdapter(shop, shop.buildRows(), R.layout.shoprow, new String[] { "name" }, new int[] { R.id.fish_shop_name }));
		}

	// Показ параметров выбранного товара
	static void showItemDetails(FishShop shop) {
		String[] lines = new String[6];
		// Item field layout: 0 is the name, 1 and 3 are values whose meaning depends on the
		// category, 2 is the price, and 4 is the image name passed to AssetLoader. lines[1] is
		// never shown as text.
		shop.fields = shop.categories[shop.category].split("\\|")[shop.item].split("\\,");
		lines[0] = shop.fields[0];
		lines[1] = shop.fields[4];
		if (shop.category == 0) {
			lines[2] = "Вес - " + shop.fields[1] + "кг.";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			// Condition is stored in tenths of a percent and divided as an integer, so 755 shows
			// "75%".
			lines[4] = "Состояние - " + String.valueOf(Integer.parseInt(shop.fields[3]) / 10) + "%";
			}
		if (shop.category == 1) {
			lines[2] = "Мощность - " + shop.fields[1] + "%";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			lines[4] = "Состояние - " + String.valueOf(Integer.parseInt(shop.fields[3]) / 10) + "%";
			}
		if (shop.category == 2) {
			lines[2] = "Вес - " + shop.fields[1] + "кг.";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			lines[4] = "Длина - " + shop.fields[3] + "м.";
			}
		if (shop.category == 3) {
			lines[2] = "";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			lines[4] = "Количество - " + shop.fields[3] + "шт.";
			}
		if (shop.category == 4) {
			lines[2] = "";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			lines[4] = "Количество - " + shop.fields[3] + "шт.";
			}
		if (shop.category == 5) {
			lines[2] = "";
			lines[3] = "Цена - " + shop.fields[2] + "руб.";
			lines[4] = "";
			}
		shop.nameView.setText(lines[0]);
		shop.line1View.setText(lines[2]);
		shop.line2View.setText(lines[3]);
		shop.line3View.setText(lines[4]);
		shop.imageView.setImageDrawable(new BitmapDrawable(AssetLoader.loadBitmap(lines[1])));
		}

	private void showProgress(String text) {
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			}
		progressDialog = ProgressDialog.show(this, "Ждите", text);
		timer.cancel();
		// A cancelled Timer cannot schedule again, so a new one carries the 10000 ms timeout task.
		timer = new Timer();
		timer.schedule(new FishShopTimeoutTask(this), 10000);
		
		}	

	public void CategoryChange(View v) {
		// The pressed row grows from 90% to full size around its centre over 150 ms.
		ScaleAnimation anim1 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setDuration(150);
		anim1.setRepeatCount(0);
		v.startAnimation(anim1);
		if (GameSettings.effectsEnabled) sound.clickSound.play(GameSettings.soundVolume);
		TableRow trow = (TableRow) v;
		// Row ids map to categories 0 to 5. An unmatched row leaves category unchanged, but item
		// is still reset.
		if (trow.getId() == R.id.SpinRow) category = 0;
		if (trow.getId() == R.id.KatRow) category = 1; 
		if (trow.getId() == R.id.LesRow) category = 2;
		if (trow.getId() == R.id.KruRow) category = 3;
		if (trow.getId() == R.id.BaitRow) category = 4;
		if (trow.getId() == R.id.OtherRow) category = 5;
		item = 0;
		new ShopPostLoadTask(this).execute();
		}

	final void cancelWait() {
		try {
			timer.cancel();
		} catch (Exception ex) {		
		}
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
		}	

       private void showBalance(){
             TextView mytext = (TextView) findViewById(R.id.plmonye);
          mytext.setText("Ваш счет: " + String.valueOf(Inventory.getMoney()));
          }
       
	public final void returnToAuth() {
		cancelWait();
		Intent intent = new Intent(FishShop.this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		}

	public final void handleServerMessage(String message) {
		String[] res = message.split("\\/");
		if (res[0].equals("buyitem")) {
			// For buyitem, "not possible" is reported as a full backpack.
			if (res[1].equals("not possible")) {
				ToastHelper.showToast(this, "Рюкзак переполнен.");
				cancelWait();
				} else {
						// On success the dialog is closed, the till sound plays if effects are on,
						// and a new dialog stays open while the inventory is refreshed.
						cancelWait();
						ToastHelper.showToast(this, "Вы приобрели - " + fields[0] + "\r\nСпасибо за покупку!");
						if (GameSettings.effectsEnabled) sound.kassaSound.play(GameSettings.soundVolume);
						showProgress("Обновление");
						BroadcastSender.sendMessage(this, "jupdate");
						}
			}
		if (res[0].equals("getecho")) {
			String pars = res[1];
			cancelWait();
			if (pars.equals("not possible")) {
				ToastHelper.showToast(this, "Покупка невозможна.");				
				} else {
						ToastHelper.showToast(this, "Вы приобрели - " + fields[0] + "\r\nСпасибо за покупку!");
						if (GameSettings.effectsEnabled) sound.kassaSound.play(GameSettings.soundVolume);
						showProgress("Обновление");
						BroadcastSender.sendMessage(this, "jupdate");
						}
			}
		if (res[0].equals("jupdate")) {
			// substring(8) drops the eight-character "jupdate/" prefix before parsing.
			Inventory.parse(message.substring(8));
			showBalance();
			if (Inventory.getPlayerName().length() > 0) {
			} else {
					BroadcastSender.sendInfo(this, "Ошибка обновления");
						}
			// The refresh dialog closes only after parsing and the balance update, whether or not
			// the update failed.
			cancelWait();
			}
		}	

	}
