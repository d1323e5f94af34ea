/*
 * Lists the fish in the keepnet and sells all of them in one request. onSell sends "sellfish"
 * behind a progress dialog. The reply becomes a receipt shown in the same ListView, and then a
 * "jupdate" is requested, whose reply reparses the inventory. The dialog and its ten-second
 * timeout task share one Timer and are cleared together by cancelWait. A FishSaleLoadTask is
 * started once the three receivers are registered.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class FishSale extends GameActivity {

	public Context context;
	
	ProgressDialog progressDialog;

	BroadcastReceiver saleReceiver = new FishSaleReceiver(this);
	BroadcastReceiver infoReceiver = new FishSaleToastReceiver(this);
	BroadcastReceiver timeReceiver = new FishSaleTimeReceiver(this);

	Timer timer = new Timer(true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fishsale);
		context =  this;

		BroadcastSender.register(this, saleReceiver, new IntentFilter(BroadcastSender.updateAction));
		BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
		BroadcastSender.register(this, timeReceiver, new IntentFilter(BroadcastSender.tickAction));

		// Runs after the receivers are registered, so broadcasts sent while it works can already
		// be handled.
		new FishSaleLoadTask(this).execute();

		}

	@Override
	protected void onDestroy() {
		unregisterReceiver(saleReceiver);
		unregisterReceiver(infoReceiver);
		unregisterReceiver(timeReceiver);
		cancelWait();
		super.onDestroy();
		}

	/**
	 * The check reads the cage, not the given lines. An empty cage returns an empty list, whatever
	 * the lines hold. Each string becomes a row under "mass".
	 */
	static private List toMassRows(List lines) {		
		List rows = new ArrayList();	
		if (Inventory.countNonNull(Inventory.getKeepnet()) > 0) {
			for (String c : (List<String>) lines) {
				Map map = new HashMap();
				map.put("mass", c);
				rows.add(map);			
				}
		}
			return rows;			
			}	

	// Заполнение списка рыбой из садка
	static void refreshList(FishSale sale) {
		((ListView) sale.findViewById(R.id.fishsalelist)).setAdapter(new SimpleAdapter(sale, buildRows(), R.layout.shop2row, new String[] { "name", "mass" }, new int[] { R.id.shop2row_bigtext, R.id.shop2row_smolltext }));
		}

	/**
	 * Closes the wait state: the timeout task goes with the cancelled Timer, and the dialog is
	 * dismissed and forgotten.
	 */
	final void cancelWait() {
		try {
			timer.cancel();
		} catch (Exception ex) {		
		}
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
		}
	
	private void showProgress(String text) {
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			}
		progressDialog = ProgressDialog.show(this, "Ждите", text);
		timer.cancel();
		// A cancelled Timer cannot schedule again, so each wait gets a new Timer whose task fires
		// after 10000 ms unless cancelWait runs first.
		timer = new Timer();
		timer.schedule(new FishSaleTimeoutTask(this), 10000);
		
		}

	/**
	 * Keepnet entries are "name.mass" strings with the mass in grams. The name is uppercased. The
	 * mass stays in grams up to 1000 and is divided by 1000 as a float above that. For example,
	 * "pike.1500" gives "PIKE" and "1.5 кг.", while "perch.1000" stays "1000 гр.". An empty
	 * keepnet gives one placeholder row.
	 */
	static List buildRows() {		
		List buildlist = new ArrayList();
		if (Inventory.countNonNull(Inventory.getKeepnet()) > 0) {
			for (String c : Inventory.getKeepnet())
				if (c != null) {
					Map map = new HashMap();
					String[] fields1 = c.split("\\.");
					map.put("name", fields1[0].toUpperCase());
					int mass1 = Integer.parseInt(fields1[1]);
					String resmass = String.valueOf(mass1).concat(" гр.");
					if (mass1 > 1000) resmass = String.valueOf(((float)mass1)/1000).concat(" кг.");
					map.put("mass", resmass);
					buildlist.add(map);
				}
		} else {
			Map map = new HashMap();
			map.put("name", "Садок пуст");
			map.put("mass", "пора на рыбалку");
			buildlist.add(map);
		}
		return buildlist;
		}	

	public final void returnToAuth() {
		cancelWait();
		Intent intent = new Intent(FishSale.this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		}

	public final void handleServerMessage(String message) {
		String[] res = message.split("\\/");
		if (res[0].equals("jupdate")) {
			cancelWait();
			Inventory.parse(message.substring(8));
			// The update counts as failed only when the parsed player name is empty. The list is
			// not rebuilt in this branch.
			if (Inventory.getPlayerName().length() > 0) {
				} else {
						BroadcastSender.sendInfo(this, "Ошибка обновления");
						}			
			}
		if (res[0].equals("sellfish")) {
			cancelWait();
			// A "not possible" reply only closes the dialog.
			if (res[1].equals("not possible")) {
				} else {
					if (GameSettings.effectsEnabled) sound.kassaSound.play(GameSettings.soundVolume);
					ListView listView = (ListView) findViewById(R.id.fishsalelist);
					List result = new ArrayList();
					int total = 0;
					// When the reply has more than three fields: res[1] is the count, res[2]
					// through res[length-2] are "name.mass=price" entries, and the last field is
					// "label=sum". For "sellfish/3/pike.1500=20/perch.300=5/w=100", the receipt
					// shows "1.5кг.-20" and "300гр.-5", scoringSum becomes 25, and the total
					// becomes 100 + 25 = 125.
					if (res.length > 3) {
						result.add("Всего продано рыб - " + res[1]);
						result.add("Из них зачетных:");
						result.add("----------------");
						int scoringSum = 0;
						for (int i=2;i<=res.length-2;i++){
							// Empty fields, such as those from doubled slashes, add no rows and
							// nothing to the sum.
							if(!res[i].equals("")) {
		                    	float mass = Integer.parseInt(res[i].split("\\.")[1].split("\\=")[0]);
		                    	String resmass = "гр.";
		                    	String masstr = String.valueOf((int)mass);
		                    	if (mass > 1000) {
		                    		resmass = "кг.";
		                    		masstr = String.valueOf(mass/1000);
		                    		}
		                    	result.add(res[i].split("\\.")[0]);
		                    	result.add(masstr + resmass + "-" + res[i].split("\\=")[1]);
		                    	result.add(" ");
								scoringSum = Integer.parseInt(res[i].split("\\=")[1]) + scoringSum;
		 						}						
		                    	}
		                    result.add("----------------");
		          			result.add("Сумма за общий вес - " + res[res.length-1].split("\\=")[1]);
		          			total = Integer.parseInt(res[res.length-1].split("\\=")[1]) + scoringSum; 
					} else {
							result.add("Всего продано - " + res[1]);
							result.add("_______________________");
							result.add("Сумма за общий вес - " + res[2].split("\\=")[1]);							
							total = Integer.parseInt(res[2].split("\\=")[1]);
							}
							result.add("Общая сумма - " + String.valueOf(total));
							// toMassRows gives rows only while the keepnet, as parsed last, still
							// has a filled slot. The jupdate reply has not been parsed at this
							// point.
							listView.setAdapter(new SimpleAdapter(this, toMassRows(result), R.layout.onefieldrow, new String[] { "mass" }, new int[] { R.id.fishmas }));
							showProgress("Обновление");
							BroadcastSender.sendMessage(this,"jupdate");							
							TextView mytext = (TextView) findViewById(R.id.fishsaleoperation);
							mytext.setText("Продано");
						}
				}			
		}

	public void onSell(View v) {
		if (GameSettings.effectsEnabled) sound.clickSound.play(GameSettings.soundVolume);
		String[] sadok = Inventory.getKeepnet();
		// When every keepnet slot is null, the sale is refused locally with a toast and no request
		// is sent.
		if (Inventory.countNonNull(sadok) > 0) {
			showProgress("Продажа");
			BroadcastSender.sendMessage(this, "sellfish");
			} else
					ToastHelper.showToast(this, "Садок пуст");
		}	

}
