/*
 * Shows the fish in the keepnet from Inventory, one row per fish with its mass, and keeps a total
 * mass and a fish count in two header views. Row clicks go to Bagpocket3ReleaseClickListener. When
 * a "fishfree/ok" message reaches handleMessage, the screen shows a toast, opens a wait dialog and
 * sends a "jupdate" request; the matching "jupdate" reply closes the dialog, reparses Inventory
 * and rebuilds the list. showWaitDialog and dismissWaitDialog keep the wait dialog and its
 * ten-second timeout timer in step.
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
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;
import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Bagpocket_3 extends GameActivity {
	BroadcastReceiver updateReceiver = new Bagpocket3MessageReceiver(this);
	BroadcastReceiver infoReceiver = new Bagpocket3ToastReceiver(this);
	Timer timer = new Timer(true);
	ProgressDialog waitDialog;
	Bagpocket3ReleaseClickListener clickListener = new Bagpocket3ReleaseClickListener(this);
	public Context context;

	@ Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagpocket_3);
		this.context = this;
		registerAppReceiver(updateReceiver, new IntentFilter(BroadcastSender.updateAction));
		registerAppReceiver(infoReceiver, new IntentFilter(BroadcastSender.infoAction));
		loadListView();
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
		// Each unregister is wrapped on its own, since unregisterReceiver throws for a receiver
		// that is not registered.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		dismissWaitDialog();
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

	private void loadListView() {
		ListView listView = (ListView) findViewById(R.id.bagpocket_3_list);
		SimpleAdapter adapter = new SimpleAdapter(this, buildMassList(),
				R.layout.shop2row, new String[] { "name", "mass" }, new int[] {
						R.id.shop2row_bigtext, R.id.shop2row_smolltext });
		listView.setOnItemClickListener(new Bagpocket3ReleaseClickListener(this));
		listView.setAdapter(adapter);
		listView.setSelection(0);
	}

	private List buildMassList() {
		List result = new ArrayList();
		// Besides returning the rows, this method writes the total mass and the count into the
		// header views, so every list rebuild also refreshes them.
		if (Inventory.countNonNull(Inventory.getKeepnet()) <= 0) {
			((TextView) findViewById(R.id.bagpocket_fishnass)).setText(formatMass(0));
			((TextView) findViewById(R.id.bagpocket3_counttext)).setText("0 шт.");
			Map map = new HashMap();
			map.put("name", "Садок пуст");
			map.put("mass", "пора на рыбалку");
			result.add(map);
		} else {
			int totalAmount = 0;
			for (String entry : Inventory.getKeepnet()) {
				if (entry != null) {
					Map map = new HashMap();
					// Entries have the form "name.grams". For example "perch.350" and "pike.1200"
					// give rows PERCH 350 гр. and PIKE 1.2 кг., a total of 1550 shown as 1.55 кг.,
					// and a count of 2. The name must not contain a dot and the grams must parse
					// as an int, or Integer.parseInt throws.
					String[] parts = entry.split("\\.");
					map.put("name", parts[0].toUpperCase());
					int grams = Integer.parseInt(parts[1]);
					totalAmount += grams;
					map.put("mass", formatMass(grams));
					result.add(map);
				}
			}
			((TextView) findViewById(R.id.bagpocket_fishnass)).setText(formatMass(totalAmount));
			((TextView) findViewById(R.id.bagpocket3_counttext)).setText(String.valueOf(result.size()).concat(" шт."));
		}
		return result;
	}

	public final void returnToAuth() {
		dismissWaitDialog();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public final void handleMessage(String message) {
		String[] parts = message.split("\\/");
		if (parts[0].equals("jupdate")) {
			dismissWaitDialog();
			// Offset 8 skips "jupdate/". This reply also closes the dialog opened after a release.
			Inventory.parse(message.substring(8));
			if (Inventory.getRawData().length()==0) BroadcastSender.sendInfo(this, "Ошибка обновления"); 
			loadListView();
		}
		if (parts[0].equals("fishfree")) {
			dismissWaitDialog();
			// Only an "ok" second segment starts the refresh; any other value just closes the
			// dialog.
			if (parts[1].equals("ok")) {
				ToastHelper.showToast(context, "Рыба выпущена");
				showWaitDialog("Обновление");
				BroadcastSender.sendMessage(context, "jupdate");
			}
		}
	}

	final void showWaitDialog(String message) {
		if (waitDialog != null) { waitDialog.dismiss(); waitDialog = null; }
		waitDialog = ProgressDialog.show(this, "Ждите", message);
		// A cancelled Timer cannot schedule again, so the old one is cancelled to drop its pending
		// timeout and then replaced. The new timeout fires after 10 seconds unless
		// dismissWaitDialog runs first.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new Bagpocket3TimeoutTask(this), 10000);
	} 

	final void dismissWaitDialog() {
		try { timer.cancel(); } catch (Exception e) { }
		if (waitDialog != null) waitDialog.dismiss();
		waitDialog = null;
	}

	private static String formatMass(int number) {
		String text = String.valueOf(number).concat(" гр.");
		// Only values above 1000 switch to kilograms, so 1000 stays "1000 гр." while 1500 becomes
		// "1.5 кг."; the float division keeps the fractional part.
		if (number > 1000) text = String.valueOf(((float) number / 1000)).concat(" кг.");
		return text;
	}

}
