/*
 * Shows the filled slots of the inventory bag as a list and reacts to server replies, which arrive
 * as slash-separated strings. A successful "use" or "removeitem" reply opens a progress dialog and
 * sends "jupdate". The "jupdate" reply closes the dialog, reparses the inventory and rebuilds the
 * list, so the rows match the data parsed last. One Timer carries a timeout task scheduled ten
 * seconds after each dialog opens, and hideProgress cancels the timer and the dialog together.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Bagpocket_4 extends GameActivity {
	
	public Context context;
	
	ProgressDialog progressDialog;

	// Инициализация нашего приемника сообщений
	BroadcastReceiver updateReceiver = new Bagpocket4MessageReceiver(this);
	BroadcastReceiver infoReceiver = new Bagpocket4ToastReceiver(this);
	
	Timer timer = new Timer(true);

	// Обработчик выбора элемента списка
	Bagpocket4ItemClickListener itemClickListener = new Bagpocket4ItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bagpocket_4);

		context = this;

		// Both receivers are registered here and unregistered in onDestroy.
		BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
		BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));

		populateList();

		}
	
	@Override
	protected void onDestroy() {		
		// Each unregister has its own try block, so a failure on the first one still lets the
		// second one, hideProgress and super.onDestroy run.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception ex) { }		
		try {
			unregisterReceiver(infoReceiver);
		} catch (Exception ex) { }		
		hideProgress();
		super.onDestroy();		
	}

	@Override
	protected void onResume() {
		context = this;
		super.onResume();
	}	

	/**
	 * Cancelling the Timer also drops a pending timeout task. Clearing the reference lets a later
	 * showProgress start from nothing.
	 */
	final void hideProgress() {
		try {
			timer.cancel();
		} catch (Exception ex) {		
		}
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
		}	

	final void showProgress(String text) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			}
		progressDialog = ProgressDialog.show(this, "Ждите", text);
		// A cancelled java.util.Timer takes no new tasks, so a new one is made for each wait. The
		// timeout fires after 10000 ms unless hideProgress runs first.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new Bagpocket4TimeoutTask(this), 10000);
		}
	
	/**
	 * Each bag slot that is not null becomes one row with an empty description. If no slot is
	 * filled, one placeholder row is returned instead, so the adapter never gets an empty list.
	 */
	private static List buildItems() {		
		List buildlist = new ArrayList();
		if (Inventory.countNonNull(Inventory.getBag()) > 0) {
			for (String c : Inventory.getBag())
				if (c != null) {
					Map map = new HashMap();
					map.put("name", c);
					map.put("discription", "");
					buildlist.add(map);
				}
		} else {
			Map map = new HashMap();
			map.put("name", "Сумка пуста");
			map.put("discription", "");
			buildlist.add(map);
		}
		return buildlist;
		}	

	// Заполнение списка предметами из сумки
	private void populateList() {		
		// Runs again after each jupdate reply and replaces the adapter with one built from the
		// current bag.
		ListView listView = (ListView) findViewById(R.id.bagpocket_4_list);
		listView.setAdapter(new SimpleAdapter(this, buildItems(), R.layout.shop2row, new String[] { "name", "discription" }, new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext }));
		listView.setSelection(0);
		listView.setOnItemClickListener(itemClickListener);
		}
	
	/**
	 * CLEAR_TOP removes the activities above an existing Auth in the task, and this screen then
	 * finishes.
	 */
	public final void returnToAuth() {
		hideProgress();
		Intent intent = new Intent(Bagpocket_4.this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		}

	public final void handleServerMessage(String message) {
		String[] res = message.split("\\/");
		if (res[0].equals("jupdate")) {
			hideProgress();
			// "jupdate/" is eight characters, so substring(8) keeps only the payload after the
			// first slash: "jupdate/abc" gives "abc".
			Inventory.parse(message.substring(8));
			// An empty update payload is treated as a failed update.
			if (Inventory.getRawData().length() > 0) {
				} else {
						BroadcastSender.sendInfo(Bagpocket_4.this, "Ошибка обновления");
						}			
			populateList();
			}		
		// For "use" and "removeitem", res[1] holds the result, and only "ok" starts a refresh. A
		// result other than "ok" for "removeitem" just closes the dialog and shows no message.
		if (res[0].equals("use")) {
			String pars = res[1];
			hideProgress();
			if (pars.equals("ok")) {
				ToastHelper.showToast(this, "Дело сделано.");
				showProgress("Обновление");
				BroadcastSender.sendMessage(context,"jupdate");					
				} else {
						ToastHelper.showToast(this, "Ничего не выходит.");					
						}
			}
		if (res[0].equals("removeitem")) {
			String pars = res[1];
			hideProgress();
			if (pars.equals("ok")) {
				ToastHelper.showToast(this, "Дело сделано.");
				showProgress("Обновление");
				BroadcastSender.sendMessage(context,"jupdate");				
				}
			}
		}

	@Override
	protected void finalize() throws Throwable {
		Log.i(this.getClass().getSimpleName(), "FINALIZE");
		super.finalize();
		}

	}
