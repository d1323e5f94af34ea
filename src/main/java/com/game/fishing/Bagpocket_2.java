/*
 * Lists the foods the player carries, read from PowerBar, with one row per entry showing its name
 * and nutrition percentage, and hands row clicks to Bagpocket2FoodClickListener. The list is built
 * once in onCreate through showItems. A receiver for info broadcasts lives from onCreate to
 * onDestroy, and describePortion maps a food name to a portion phrase.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Bagpocket_2 extends GameActivity {
	/**
	 * Registered for infoAction only, in onCreate, and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new Bagpocket2MessageReceiver(this);
	Timer timer = new Timer(true);
	ProgressDialog waitDialog;
	public Context context;

	@ Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagpocket_2);
		this.context = this;
		registerAppReceiver(receiver, new IntentFilter(BroadcastSender.infoAction));
		showItems();
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@ Override
	protected void onDestroy() {
		// unregisterReceiver throws for a receiver that is not registered, so the call is wrapped
		// and onDestroy always reaches super.
		try { unregisterReceiver(receiver); } catch (Exception e) { }
		super.onDestroy();
	}

	@ Override
	protected void onResume() {
		context = this;
		super.onResume();
	}

	@ Override
	protected void finalize() throws Throwable {
		Log.i(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}

	final void showItems() {
		ListView listView = (ListView) findViewById(R.id.bagpocket_2_listofitems);
		SimpleAdapter adapter = new SimpleAdapter(this, buildItemList(),
				R.layout.shop2row,
				new String[] { "name", "kall" }, new int[] {
						R.id.shop2row_bigtext, R.id.shop2row_smolltext });
		listView.setAdapter(adapter);
		// Scrolls the freshly filled list back to its first row.
		listView.setSelection(0);
		listView.setOnItemClickListener(new Bagpocket2FoodClickListener(this));
	}

	private static List buildItemList() {
		List result = new ArrayList();
		// With no food a single placeholder row is returned, so the list never appears blank.
		if (PowerBar.getFoodCount() > 0) {
			for (String str : (List<String>) PowerBar.getFoods()) {
				if (str != null) {
					Map map = new HashMap();
					// Entries have the form "name#value"; for example "X#40" gives the row name
					// "X" and a subtitle of the fixed label followed by "40%". Null entries are
					// skipped.
					String[] parts = str.split("\\#");
					map.put("name", parts[0]);
					map.put("kall", "питательность: ".concat(parts[1]).concat("%"));
					result.add(map);
				}
			}
		} else {
			Map map = new HashMap();
			map.put("name", "Пора за продуктами");
			map.put("kall", " ");
			result.add(map);
		}
		return result;
	}

	public final void returnToAuth() {
		// The cancel is wrapped so an exception from it cannot stop the dialog from closing or the
		// switch to Auth.
		try { timer.cancel(); } catch (Exception e) { }
		if (waitDialog != null) waitDialog.dismiss();
		waitDialog = null;
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	// portion phrase for a food name, empty when the food is not known
	static String describePortion(String food) {
		// Each known name sets its own phrase. Any other name, including a known name in different
		// letter case, leaves the result empty.
		String portion = "";
		if (food.equals("Колбаса")) portion = "полкило колбаски";
		if (food.equals("Консервы")) portion = "баночку консервов";
		if (food.equals("Сыр")) portion = "головку сыра";
		if (food.equals("Хлеб")) portion = "ломтик хлеба";
		return portion;
	}

}
