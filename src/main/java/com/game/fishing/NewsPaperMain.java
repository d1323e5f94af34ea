/*
 * Newspaper menu screen. Five view handlers each play the click sound when effects are enabled and
 * open one newspaper screen: prices, all records, own records, tour or player info. None of them
 * finishes this screen. Three receivers registered in onCreate deliver messages to handleMessage,
 * which acts only on "jupdate" by reparsing the inventory. Nothing in this class schedules the
 * timer; cancelTimer is reached only through goToAuth, where it also closes any dialog held in
 * progressDialog.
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

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;

import java.util.Timer;

/**
 * газета с новостями
 */
public class NewsPaperMain extends GameActivity {
	
	public Context activity;
	ProgressDialog progressDialog;
	BroadcastReceiver updateReceiver = new NewspaperMessageReceiver(this);
	BroadcastReceiver infoReceiver = new NewspaperToastReceiver(this);
	BroadcastReceiver clockReceiver = new NewspaperClockReceiver(this);
	/**
	 * Not scheduled in this class; goToAuth cancels it through cancelTimer.
	 */
	Timer timer = new Timer(true);
	
	private void cancelTimer() {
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
        setContentView(R.layout.newspaper);
        activity = this;
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
        BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
	}
	/**
	 * обработка полученного сообщения
	 */
	public final void handleMessage(String message) { 
		String[] msgs = message.split("\\/");
		if (msgs[0].equals("jupdate")) { //получение данных обновления
			cancelTimer();
			// substring(8) drops the "jupdate/" prefix before parsing.
			Inventory.parse(message.substring(8));
			// An empty player name after parsing is treated as a failed update and sent out as an
			// info broadcast.
			if (Inventory.getPlayerName().length() <= 0) {
				BroadcastSender.sendInfo(this, "Ошибка обновления");
			} 
		}
	}
	/**
	 * The (View) signature fits a click handler bound by view; the view itself is not read.
	 */
	public void toPrice(View view) {
		if (GameSettings.effectsEnabled) {
			// The click sound plays at the global volume, and only when effects are enabled.
			sound.clickSound.play(GameSettings.soundVolume);
		}
		Intent intent = new Intent(this, NewsPaperPrice.class);
		// No CLEAR_TOP and no finish, so Back from the price screen returns here.
		startActivity(intent);
	}
	public void toAllRecords(View view) {
		if (GameSettings.effectsEnabled) {
			sound.clickSound.play(GameSettings.soundVolume);
		}
		Intent intent = new Intent(this, NewsPaperAllrecords.class);
		startActivity(intent);
	}
	public void toMyRecords(View view) {
		if (GameSettings.effectsEnabled) {
			sound.clickSound.play(GameSettings.soundVolume);
		}
		Intent intent = new Intent(this, NewsPaperMyrecords.class);
		startActivity(intent);
	}
	public void toTour(View view) {
		if (GameSettings.effectsEnabled) {
			sound.clickSound.play(GameSettings.soundVolume);
		}
		Intent intent = new Intent(this, NewsPaperTour.class);
		startActivity(intent);
	}
	public void toMyInfo(View view) {
		if (GameSettings.effectsEnabled) {
			sound.clickSound.play(GameSettings.soundVolume);
		}
		Intent intent = new Intent(this, NewsPaperPlayerInfo.class);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		activity = this;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Each unregister has its own guard, so a receiver that fails to unregister does not stop
		// the others.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		try { unregisterReceiver(clockReceiver); } catch (Exception e) { }
		super.onDestroy();
	}

}
