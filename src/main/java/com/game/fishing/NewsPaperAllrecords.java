/*
 * Activity that lists the records of all players. onCreate registers three receivers, shows a
 * waiting dialog with a 10 s AllrecordsTimeoutTask and broadcasts a "getrec" request. When a
 * "getrec/…" reply comes back, handleMessage splits it into record strings, buildRows turns each
 * one into a map of four display strings, and a SimpleAdapter binds those maps to list rows.
 * "jupdate" messages reparse the inventory instead. cancelTimer stops the timeout and closes the
 * dialog for either reply, and goToAuth uses it before leaving for Auth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * новость про все рекорды
 */
public class NewsPaperAllrecords extends GameActivity {
	
	public Context activity;
	ProgressDialog progressDialog;
	
	BroadcastReceiver updateReceiver = new AllrecordsMessageReceiver(this);
	BroadcastReceiver infoReceiver = new AllrecordsToastReceiver(this);
	BroadcastReceiver clockReceiver = new AllrecordsClockReceiver(this);
	
	/**
	 * Daemon timer at first; onCreate cancels it and puts a new Timer in its place.
	 */
	Timer timer = new Timer(true);
	
	/**
	 * отменить таймер и закрыть диалог ожидания
	 */
	@SuppressWarnings("deprecation")
	final void cancelTimer() {
		try {
			timer.cancel();
		} catch (Exception e) { }
		if (progressDialog != null)	progressDialog.dismiss();
		progressDialog = null;
	}
	
	@SuppressWarnings("unchecked")
	List records = new ArrayList();
	@SuppressWarnings("unchecked")
	private List buildRows(){
		List rows = new ArrayList();
		for (Object object : records) {
			String record = (String) object;
			java.util.Map map = new HashMap();
			// "Carp#2500#Worm#player1#Lake" gives fish Carp, weight 2.5 кг., fisher player1, bait
			// "worm" and location Lake. A record with fewer than five fields throws
			// ArrayIndexOutOfBoundsException.
			String[] fields = record.split("\\#");
			map.put("fish", fields[0]);
			int theWeight = Integer.parseInt(fields[1]);
			String weight = String.valueOf(theWeight) + " гр.";
			// Strictly above 1000, so 1000 stays "1000 гр."; 1500 becomes "1.5 кг." through float
			// division.
			if (theWeight > 1000) {
				weight = String.valueOf(theWeight / 1000f) + " кг.";
			}
			map.put("field1", "вес: " + weight);
			map.put("field2", "рыбак: " + fields[3]);
			// field3 holds two lines, joined by CRLF.
			map.put("field3", "наживка: " + fields[2].toLowerCase() + "\r\nлокация: "  + fields[4] );
			rows.add(map);
		}
		return rows;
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
		
	@SuppressWarnings("unchecked")
	public final void handleMessage(String message) {
		String[] msgs = message.split("\\/");
		if (msgs[0].equals("jupdate")) { //получение данных обновления
			cancelTimer();
			Inventory.parse(message.substring(8));
			if (Inventory.getPlayerName().length() <= 0) {
				BroadcastSender.sendInfo(this, "Ошибка обновления");
				
			} 
		}
		if (msgs[0].equals("getrec")) { //Получение списка рекордов для отображения
			cancelTimer();
			// substring(7) drops "getrec/", which is six letters plus the slash; the rest is split
			// on '/' into single records.
			String recordstr = message.substring(7);
			records = Arrays.asList(recordstr.split("\\/")); 
			ListView list = (ListView) findViewById(R.id.news_all_recordslist);
			
			// The key array and the view-id array pair up by position: fish goes to the big text,
			// and field1 to field3 go to text1 to text3.
			SimpleAdapter adapter = new SimpleAdapter(
					this, 
					buildRows(), 
					R.layout.news_price_row,
					new String[] { "fish", "field1", "field2", "field3"},
					new int[] {R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3 });
			list.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newspaper_allrecords);
        activity = this;
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
        BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, "Ждите", "Обновление");
		// A cancelled Timer cannot schedule again, so it is replaced before the timeout task is
		// set.
		timer.cancel();
		timer = new Timer();
		// AllrecordsTimeoutTask runs if no reply has cancelled the timer within 10 s.
		timer.schedule(new AllrecordsTimeoutTask(this), 10000);
		
		// Sent only after the receivers are registered, so the reply has a listener when it
		// arrives.
		BroadcastSender.sendMessage(this, "getrec");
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
		cancelTimer();
		super.onDestroy();
	}
}
