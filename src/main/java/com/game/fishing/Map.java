/*
 * Map screen that places one radio button for each map point and reacts to broadcast messages.
 * onStart runs a MapPointsLoader every time the screen starts. addMapPoints takes slash-separated
 * point strings and turns each into a positioned, animated button that carries a MapLocation tag
 * and click and check listeners. Two receivers registered in onCreate hand messages to
 * handleMessage, which reparses the inventory on "jupdate" and opens the Location screen on
 * "go/ok". showLoading and dismissLoading share the timer and progress dialog fields, which
 * implement a waiting dialog with a ten-second timeout.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;
import com.game.fishing.util.XRadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * карта игры с точками
 */
public class Map extends GameActivity {
	
	/**
	 * Animation for the next point button; it is replaced by a fresh one after each button and
	 * again after the loop.
	 */
	Animation scaleAnimation;
	ProgressDialog progressDialog;
	BroadcastReceiver updateReceiver = new MapMessageReceiver(this);
	BroadcastReceiver infoReceiver = new MapInfoReceiver(this);
	public Context activity;
	/**
	 * Starts as a daemon timer; showLoading swaps in a new Timer because a cancelled Timer cannot
	 * schedule again.
	 */
	Timer timer = new Timer(true);
	@Override
	public void onStart() {
		super.onStart();
		new MapPointsLoader(this).execute();
	}
	/**
	 * Static, so ids keep growing across Map instances instead of restarting at zero.
	 */
	static int buttonCounter = 0; //идентификатор для следующей кнопки-точки
	/**
	 * перевести координату карты в пиксели (ширина карты принята за 240 единиц)
	 */
	private int scaleToPx(Float numpx){
		// Layout width divided by 240, times the value: on a 480 px wide layout, 32 units become
		// 64 px. Before layout the width is 0, so every result is 0.
		return (int) (((RelativeLayout)findViewById(R.id.maprelative)).getWidth() / 240.0F * numpx); 
	}
	/**
	 * показать диалог ожидания с таймаутом
	 */
	void showLoading(String message) {
		// Closing any earlier dialog first keeps only one on screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, "Ждите", message);
		// Cancel-and-replace restarts the 10 s countdown, and the old timeout task no longer
		// fires.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new MapConnectionTimeoutTask(this), 10000L);
	}
	/**
	 * добавить на карту кнопки точек, каждая строка вида x/y/название/папка/номер
	 */
	void addMapPoints(List points) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.maprelative);
		for (int i = 0; i < points.size(); i++) {
			// For example "120.5/40/Lake/lake1/3" gives x 120.5, y 40, name Lake, folder lake1 and
			// order 3. Lines with fewer than five parts are skipped, but a non-numeric x, y or
			// order throws NumberFormatException and ends the loop.
			String[] parts = ((String) points.get(i)).split("\\/");
			if (parts.length >= 5) {
				String pointName = parts[2];
				String pointPath = parts[3];
				int pointOrder = Integer.parseInt(parts[4]);
				Float x = Float.parseFloat(parts[0]);
				Float y = Float.parseFloat(parts[1]);
				XRadioButton button = new XRadioButton(this);
				button.setButtonDrawable(R.drawable.pointer_checker);
				// -2 is WRAP_CONTENT for the width; the height is 32 map units.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, scaleToPx(32.0F));
				// The point is placed through its left and top margins, measured from the layout's
				// corner.
				params.setMargins(scaleToPx(x), scaleToPx(y), 0, 0);
				button.setLayoutParams(params);
				button.setTag(new MapLocation(this, pointName, pointPath, pointOrder));
				button.setOnCheckedChangeListener(new MapRadioCheckListener(this));
				button.setOnClickListener(new MapItemClickListener(this));
				button.setId(buttonCounter);
				button.setAnimation(scaleAnimation);
				buttonCounter++;
				// Each button gets its own animation, pivoting at 13 units and delayed by 5 ms per
				// index. The fourth line (i = 3) starts 15 ms late, and skipped lines still count
				// toward i.
				scaleAnimation = new ScaleAnimation(0.7F, 1.3F, 0.7F, 1.3F, scaleToPx(13.0F), scaleToPx(13.0F));
				scaleAnimation.setDuration(150L);
				scaleAnimation.setStartOffset(i * 5);
				button.setAnimation(scaleAnimation);
				layout.addView(button);
				buttons.add(button);
			}
		}
		// Leaves a fresh animation with no offset for the next call.
		scaleAnimation = new ScaleAnimation(0.7F, 1.3F, 0.7F, 1.3F, scaleToPx(13.0F), scaleToPx(13.0F));
		scaleAnimation.setDuration(150L);
	}
	List buttons = new ArrayList();
	/**
	 * отменить таймер и закрыть диалог ожидания
	 */
	final void dismissLoading() {
		try {
			// Any exception from cancel is swallowed, so the dialog still gets closed.
			timer.cancel();
		} catch (Exception e) { }
		if (progressDialog != null)	progressDialog.dismiss();
		progressDialog = null;
	}
	/**
	 * перейти к авторизации
	 */
	public final void goToAuth() {
		dismissLoading();
		Intent intent = new Intent(this, Auth.class);
		// CLEAR_TOP together with finish leaves Auth on top without this screen behind it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.map);
        activity = this; //текущая активность
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
    }
	/**
	 * обработка полученного сообщения
	 */
	public final void handleMessage(String message) {
		// The first slash-separated field is the command name.
		String[] msgs = message.split("\\/");
		if (msgs[0].equals("jupdate")) { //получение данных обновления
			dismissLoading();
			// substring(8) drops "jupdate/", which is seven letters plus the slash.
			Inventory.parse(message.substring(8));
			// An empty player name after parsing counts as a failed update and is reported through
			// an info broadcast.
			if (Inventory.getPlayerName().length() <= 0) {
				BroadcastSender.sendInfo(this, "Ошибка обновления");
			} 
		}
		if (msgs[0].equals("go")) { 
			// For "go", the second field is either "ok" or a text that is shown as a toast.
			String toast = msgs[1];
			dismissLoading();
			if (!toast.equals("ok")) ToastHelper.showToast(activity, toast);
			else {
				Intent intent = new Intent(this, Location.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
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
		buttons.clear();
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.maprelative);
		relative.removeAllViews();
		// Each unregister has its own guard, so a failure in one does not skip the rest of the
		// teardown.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		dismissLoading();
		super.onDestroy();
	}
}
