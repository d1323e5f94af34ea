/*
 * Player info screen. onCreate registers three receivers, broadcasts "getrealmoney" and
 * "getnextlevel" requests, and at once fills in the name, game money and rank from Inventory.
 * Replies arrive in handleMessage, which sends "getrealmoney/…" and "getnextlevel/…" to their text
 * setters and "jupdate/…" to an inventory reparse. The helpers are synchronized on the activity,
 * so two of them never run at the same time.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;

import java.util.Timer;

/**
 * окно с информацией об игроке
 */
public class NewsPaperPlayerInfo extends GameActivity {
	
	ProgressDialog progressDialog;
	public Context activity;
	
	BroadcastReceiver updateReceiver = new PlayerInfoMessageReceiver(this);
	BroadcastReceiver infoReceiver = new PlayerInfoToastReceiver(this);
	BroadcastReceiver clockReceiver = new PlayerInfoClockReceiver(this);
	
	Timer timer = new Timer(true);
	
	/**
	 * отменить таймер и закрыть диалог ожидания
	 */
	@SuppressWarnings("deprecation")
	final private void cancelTimer() {
		try {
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newspaper_playerinfo);
        activity = this;
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
        BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
        
        // The two requests are sent only after the receivers are registered, so their replies have
        // a listener.
        BroadcastSender.sendMessage(this, "getrealmoney");
        BroadcastSender.sendMessage(this, "getnextlevel");
        // Reads Inventory as it is at this moment, before any reply arrives.
        showPlayerInfo();
	}
	
	/**
	 * A reparse does not redraw the name, money or rank, because showPlayerInfo runs only from
	 * onCreate.
	 */
	private synchronized void applyUpdate(String message) {
		cancelTimer();
		// substring(8) drops the "jupdate/" prefix before parsing.
		Inventory.parse(message.substring(8));
		if (Inventory.getPlayerName().length() <= 0) {
			BroadcastSender.sendInfo(this, "Ошибка обновления");
		} 
	}
	
	private synchronized void showNextLevel(String message) {
		// The reply value "not possible" leaves the text as it is.
		if (!message.equals("not possible")) {
			TextView opyt = (TextView) findViewById(R.id.info_opyt);
			opyt.setText("до следующего разряда - " + message + " оч.");
		}
	}
	
	private synchronized void showPlayerInfo() {
		TextView name = (TextView) findViewById(R.id.info_playername);
		name.setText("Имя - ".concat(Inventory.getPlayerName()));
		TextView money = (TextView) findViewById(R.id.info_gamemoney);
		money.setText("игровой счет - " + Inventory.getMoney() + " руб.");
		TextView razryad = (TextView) findViewById(R.id.info_razryad);
		razryad.setText("разряд - " + Inventory.getExperience());
	}
	
	private synchronized void showRealMoney(String[] msgs) {
		// The value is the second slash field: "getrealmoney/150" shows "реальный счет - 150
		// руб.".
		if (!msgs[1].equals("not possible")) {
			TextView money = (TextView) findViewById(R.id.info_realmoney);
			money.setText("реальный счет - " + msgs[1] + " руб.");	
		}
	}
	
	public final void handleMessage(String message) {
		String[] msgs = message.split("\\/");
		if (msgs[0].equals("jupdate")) { //получение данных обновления
			applyUpdate(message);
		}
		if (msgs[0].equals("getrealmoney")) {
			showRealMoney(msgs);
		} 
		if (msgs[0].equals("getnextlevel")) { 
			// Only the second field is passed on: "getnextlevel/320" shows "до следующего разряда
			// - 320 оч.".
			showNextLevel(msgs[1]);
		}
	}
	@Override
	protected void onResume() {
		activity = this;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Each unregister has its own guard, so one failure does not stop the others.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		try { unregisterReceiver(clockReceiver); } catch (Exception e) { }
		super.onDestroy();
	}
}
