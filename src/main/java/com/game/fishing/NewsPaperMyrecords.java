/*
 * Activity that shows the player's own catch records from a local FishDatabase, together with a
 * total catch count. onCreate registers three receivers, loads the records and attaches a
 * ClearRecordsClickListener to the cleaner button. loadRecords opens the database and reads all
 * records as string arrays. It then builds rows with buildRows, which also sums totalFish, and
 * binds them with a SimpleAdapter before writing the total under the list. handleMessage acts only
 * on "jupdate" messages.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.FishDatabase;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * новость про все рекорды игрока
 */
public class NewsPaperMyrecords extends GameActivity {
	
	ProgressDialog progressDialog;
	public Context activity;
	
	BroadcastReceiver updateReceiver = new MyrecordsMessageReceiver(this);
	BroadcastReceiver infoReceiver = new MyrecordsToastReceiver(this);
	BroadcastReceiver clockReceiver = new MyrecordsClockReceiver(this);
	
	Timer timer = new Timer(true);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newspaper_myrecords);
        activity = this;
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
        BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
        // The button is looked up before loading, but its listener is attached only after
        // loadRecords returns.
        Button cleaner = (Button) findViewById(R.id.newspaper_myrecords_cleaner);
        loadRecords();
        cleaner.setOnClickListener(new ClearRecordsClickListener(this));
	}
	
	/**
	 * Reset on every buildRows call, so it counts only the list that was built last.
	 */
	int totalFish = 0; //сколько всего наловлено рыбы
	@SuppressWarnings("unchecked")
	private List buildRows(List data) {
		totalFish = 0;
		List rows = new ArrayList();
		for (Object object : data) {
			// Each array holds fish, weight in grams, bait, location and count.
			// {"Pike","1200","Spoon","River","3"} shows "1.2 кг.", "пойманно: 3шт." and adds 3 to
			// the total.
			String[] record = (String[]) object;
			java.util.Map map = new HashMap();
			map.put("fish", record[0]);
			int theWeight = Integer.parseInt(record[1]);
			String weight = String.valueOf(theWeight) + " гр.";
			// Only weights above 1000 g switch to kilograms through float division, so 1000 stays
			// in grams.
			if (theWeight > 1000) {
				weight = String.valueOf(theWeight / 1000f) + " кг.";
			}
			map.put("field1", "вес: " + weight);
			map.put("field2", "наживка: " + record[2].toLowerCase() + "\r\nлокация: "  + record[3] );
			map.put("field3", "пойманно: " + record[4] + "шт." );
			// A count that is not numeric throws NumberFormatException, and loadRecords reports it
			// in a toast.
			totalFish += Integer.parseInt(record[4]);
			rows.add(map);
		}
		return rows;
	}
	final void loadRecords() {
		try {
			FishDatabase database = new FishDatabase(this);
			database.openDatabase();
			List list = (List) database.getAllRecords();
			ListView records = (ListView) findViewById(R.id.newspaper_myrecord_list);
			// buildRows runs inside this constructor call, so totalFish is already summed when the
			// total text is set below.
			SimpleAdapter adapter = new SimpleAdapter(
					this, 
					buildRows(list), 
					R.layout.news_price_row,
					new String[] { "fish", "field1", "field2", "field3"},
					new int[] {R.id.news_price_row_bigtext, 
								R.id.news_price_row_text1, 
								R.id.news_price_row_text2, 
								R.id.news_price_row_text3 });
			records.setAdapter(adapter);
			database.closeDatabase();
			TextView totalFishCount = (TextView) findViewById(R.id.newspaper_myrecords_allfishcount);
			totalFishCount.setText("всего пойманно: " + String.valueOf(totalFish) + "шт.");
		} catch (Exception ex) {
			ToastHelper.showToast(activity, "Ошибка." + ex.getMessage());
		}
	}
	/**
	 * отменить таймер и закрыть диалог ожидания
	 */
	@SuppressWarnings("deprecation")
	final private void cancelTimer() {
		try {
			// Any exception from cancel is swallowed, so the dialog is still closed.
			timer.cancel();
		} catch (Exception e) { }
		if (progressDialog != null)	progressDialog.dismiss();
		progressDialog = null;
	}
	/**
	 * перейти к авторизации
	 */
	public final void goToAuth() {
		cancelTimer();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	public final void handleMessage(String message) {
		String[] msgs = message.split("\\/");
		if (msgs[0].equals("jupdate")) { //получение данных обновления
			cancelTimer();
			// substring(8) drops the "jupdate/" prefix before parsing.
			Inventory.parse(message.substring(8));
			if (Inventory.getPlayerName().length() <= 0) {
				BroadcastSender.sendInfo(this, "Ошибка обновления");
				
			} 
		}
	}
	@Override
	protected void onResume() {
		activity = this;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Each unregister has its own guard, so one failure does not stop the rest of onDestroy.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		try { unregisterReceiver(clockReceiver); } catch (Exception e) { }
		super.onDestroy();
	}
}
