/*
 * Activity for the base menu: it shows a day or night background from GameClock, opens other
 * screens, runs a food shop and a chat dialog, and handles server replies. Requests go out through
 * BroadcastSender.sendMessage as slash-separated commands, and reply strings are dispatched in
 * callBackServerResult by their first field. One wait dialog with a 10-second Timer covers each
 * pending request. pendingItem links a purchase started in buyFood to the later "decmoney" reply,
 * and isVisible gates chat and user-list replies while another screen is on top.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.fishing.food.PowerBar;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ColorAdapter;
import com.game.fishing.util.GameClock;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;
import com.game.fishing.util.XSpiner;

import java.util.Timer;

public class baza extends GameActivity
{
	public Context			  context;
	GameApplication			  app;
	Handler					  uiHandler;
	ProgressDialog			  progressDialog;
	ColorAdapter			  chatAdapter;
	/**
	 * User chosen as the chat target; reset to the everyone entry ("всем") when a user-list reply
	 * no longer contains it.
	 */
	String					  selectedUser;
	Dialog					  chatDialog;
	XSpiner					  userSpinner;
	Dialog					  alertDialog;
	/**
	 * Timeout timer of the current wait dialog; hideWaitDialog cancels it but leaves the reference
	 * in place.
	 */
	Timer					  timer;
	BroadcastReceiver		  messageReceiver;
	BroadcastReceiver		  infoReceiver;
	BroadcastReceiver		  clockReceiver;
	Handler					  handler;
	Dialog					  shopDialog;
	/**
	 * Which background set is on screen, true for day; updateBackground swaps drawables only when
	 * this disagrees with the clock.
	 */
	private boolean			  dayShown;
	/**
	 * Item passed to buyFood, kept until a successful "decmoney" reply adds it to the food list;
	 * empty when no purchase is pending.
	 */
	String					  pendingItem;
	/**
	 * Cleared by ToBag and set again in onResume; while false, "sm" and "near" replies are
	 * ignored.
	 */
	boolean					  isVisible;
	
	public baza()
	{
		this.messageReceiver = new BazaMessageReceiver(this);
		this.infoReceiver = new BazaExitReceiver(this);
		this.clockReceiver = new ClockReceiver(this);
		this.handler = new Handler();
		this.pendingItem = "";
		this.isVisible = true;
	}
	
	static void pressAnimation(final View view)
	{
		animatePress(view);
	}
	
	static void showWait(final baza activity, final String str)
	{
		activity.showWaitDialog(str);
	}
	
	/**
	 * Starts a purchase: the item is held in pendingItem and "decmoney/<price>" is sent, e.g.
	 * price 50 gives "decmoney/50"; the result arrives as a "decmoney" reply in
	 * callBackServerResult.
	 */
	static void buyFood(final baza activity, final String item, final int price)
	{
		activity.pendingItem = item;
		activity.showWaitDialog("Покупка");
		BroadcastSender.sendMessage(activity.context, "decmoney/".concat(String.valueOf(price)));
	}
	
	private static void animatePress(final View view)
	{
		// Scales the view from 90% to full size around its centre over 150 ms, played once, as
		// press feedback.
		final ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(150L);
		scaleAnimation.setRepeatCount(0);
		view.startAnimation(scaleAnimation);
	}
	
	public final synchronized void callBackServerResult(final String s)
	{
		// Fields are '/'-separated with the command first; the checks below are separate ifs, but
		// each compares the same first field against a different word, so at most one branch runs.
		final String[] split = s.split("\\/");
		if (split[0].equals("gettime"))
		{
			// Example: "gettime/14/30/2" sets hour 14, minute 30 and day index 2; a non-numeric
			// field throws NumberFormatException out of this method.
			GameClock.setHour(Integer.parseInt(split[1]));
			GameClock.setMinute(Integer.parseInt(split[2]));
			GameClock.setDayIndex(Integer.parseInt(split[3]));
		}
		if (split[0].equals("jupdate"))
		{
			this.hideWaitDialog();
			// substring(8) drops the 8-character "jupdate/" prefix, so "jupdate/abc" passes "abc"
			// to Inventory.
			Inventory.parse(s.substring(8));
			if (Inventory.getRawData().length() == 0)
			{
				this.app.log(String.format("Action:%s Info:%s", "Ошибка обновления", s));
				BroadcastSender.sendInfo(this, "Ошибка обновления");
			}
		}
		if (split[0].equals("decmoney"))
		{
			final String str = split[1];
			this.hideWaitDialog();
			// Any answer other than "not possible" counts as a successful charge; on refusal
			// pendingItem stays set and only the wait dialog is closed.
			if (!str.equals("not possible"))
			{
				if (GameSettings.effectsEnabled)
				{
					this.sound.kassaSound.play(GameSettings.soundVolume);
				}
				// The item joins PowerBar's food list and is saved at once, then an inventory
				// refresh is requested under a new wait dialog.
				PowerBar.addFood(this.pendingItem);
				GameSettings.saveFood(this);
				this.showWaitDialog("Обновление");
				BroadcastSender.sendMessage(this.context, "jupdate");
				// The text before '#' picks the phrase for the toast; a name not listed here
				// leaves the phrase empty.
				final String s2 = this.pendingItem.split("\\#")[0];
				String string = "";
				if (s2.equals("Колбаса"))
				{
					string = "полкило колбаски";
				}
				if (s2.equals("Консервы"))
				{
					string = "баночку консервов";
				}
				if (s2.equals("Сыр"))
				{
					string = "головку сыра";
				}
				if (s2.equals("Хлеб"))
				{
					string = "ломтик хлеба";
				}
				ToastHelper.showToast(this, "Вы купили " + string);
				this.pendingItem = "";
			}
		}
		if (split[0].equals("sm") && this.isVisible)
		{
			this.handleChatCommand(split);
		}
		if (split[0].equals("near") && this.isVisible)
		{
			this.hideWaitDialog();
			try
			{
				if (this.chatDialog != null)
				{
					// Rebuilds the target list: the everyone entry first, then each field except
					// the command itself. Example: "near/u1/u2" with selectedUser "u2" gives three
					// entries and selects position 2; if "u2" were absent the selection falls back
					// to the everyone entry.
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.users);
					if (this.userSpinner == null)
					{
						this.userSpinner = (XSpiner) this.chatDialog.findViewById(R.id.chat_combobox);
					}
					arrayAdapter.add("всем");
					final String[] array = split;
					final int length = array.length;
					int n = 0;
					for (int i = 0; i < length; ++i)
					{
						final String s2 = array[i];
						if (!s2.equals("near"))
						{
							arrayAdapter.add(s2);
							if (s2.equals(this.selectedUser))
							{
								n = 1;
							}
						}
					}
					if (this.chatDialog != null)
					{
						this.userSpinner.setAdapter(arrayAdapter);
						if (n == 0)
						{
							this.selectedUser = "всем";
						}
						this.userSpinner.setSelection(arrayAdapter.getPosition(this.selectedUser));
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		if (split[0].equals("stelthon"))
		{
			// isStealth changes only on an "ok" answer, but the log line is written either way.
			if (split[1].equals("ok"))
			{
				GameSettings.isStealth = true;
			}
			this.app.log(String.format("Action:%s Info:%s", "Режим стелс", "Включен"));
		}
		if (split[0].equals("stelthoff"))
		{
			if (split[1].equals("ok"))
			{
				GameSettings.isStealth = false;
			}
			this.app.log(String.format("Action:%s Info:%s", "Режим стелс", "Выключен"));
		}
		if (split[0].equals("checkpremium") && split[1].equals("ok"))
		{
			((ImageView) this.findViewById(R.id.premium_label)).setImageResource(R.drawable.premiun_label);
		}
	}
	
	/**
	 * array[1] selects the kind of chat message and later fields carry sender and text; each kind
	 * checks its own minimum length and returns early when short, which also skips the trimming
	 * below. Because the caller split on '/', a message text containing '/' shows only its first
	 * piece.
	 */
	private synchronized void handleChatCommand(final String[] array)
	{
		try
		{
			if (array[1].equals("mail"))
			{
				if (array.length < 4)
				{
					return;
				}
				// The second argument is the index passed to addWithColor: mail uses 3, private
				// and plain text 2, location messages 1.
				this.chatAdapter.addWithColor(String.valueOf(array[2]) + ":" + array[3], 3);
			}
			if (array[1].equals("locmessage"))
			{
				if (array.length < 3)
				{
					return;
				}
				this.chatAdapter.addWithColor(array[2], 1);
			}
			if (array[1].equals("privatemail"))
			{
				if (array.length < 4)
				{
					return;
				}
				this.chatAdapter.addWithColor("ЛИЧНОЕ СООБЩЕНИЕ от " + array[2] + ":" + array[3], 2);
			}
			if (array[1].equals("text"))
			{
				if (array.length < 3)
				{
					return;
				}
				this.chatAdapter.addWithColor(array[2], 2);
			}
			// After each add the oldest line is dropped once the count reaches 100, keeping the
			// list at 99 lines at most once full.
			if (this.chatAdapter.getCount() >= 100)
			{
				this.chatAdapter.remove((String) this.chatAdapter.getItem(0));
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * The wait dialog and its timer are cleared before finishing, so no timeout task runs against
	 * the closed screen.
	 */
	public final void closeScreen()
	{
		this.hideWaitDialog();
		this.finish();
	}
	
	/**
	 * Callable with nothing pending: a null timer's exception is swallowed and a null dialog is
	 * skipped.
	 */
	final void hideWaitDialog()
	{
		try
		{
			this.timer.cancel();
		}
		catch (Exception ex)
		{
		}
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
		this.progressDialog = null;
	}
	
	private void showWaitDialog(final String str)
	{
		// Any earlier dialog and timer are discarded first, so only the latest request's timeout
		// stays scheduled.
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (this.timer != null)
		{
			try
			{
				this.timer.cancel();
				this.timer = null;
			}
			catch (Exception ex)
			{
			}
		}
		// BazaTimeoutTask runs after 10000 ms unless hideWaitDialog cancels the timer
		// first.
		this.progressDialog = ProgressDialog.show(this, "Ждите", str);
		(this.timer = new Timer()).schedule(new BazaTimeoutTask(this), 10000L);
	}
	
	final void updateBackground()
	{
		// Night is hour < 5 or hour >= 22: hours 4 and 22 give the night images, hours 5 and 21
		// the day images. Each branch runs only when dayShown disagrees, so repeated calls within
		// the same period change nothing.
		final int hour = GameClock.getHour();
		if ((hour < 5 | hour >= 22) & this.dayShown)
		{
			((RelativeLayout) this.findViewById(R.id.baza_tile_fon)).setBackgroundResource(R.drawable.baza_t_n);
			((RelativeLayout) this.findViewById(R.id.baza_tile_fon)).invalidate();
			((ImageView) this.findViewById(R.id.baza_fon_image)).setImageResource(R.drawable.baza_fon_n);
			this.dayShown = false;
		}
		if ((hour < 22 & hour >= 5 & !this.dayShown))
		{
			((RelativeLayout) this.findViewById(R.id.baza_tile_fon)).setBackgroundResource(R.drawable.baza_f);
			((RelativeLayout) this.findViewById(R.id.baza_tile_fon)).invalidate();
			((ImageView) this.findViewById(R.id.baza_fon_image)).setImageResource(R.drawable.baza_fon);
			this.dayShown = true;
		}
	}
	
	public void ToBag(final View view)
	{
		this.isVisible = false;
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, BagMain.class));
	}
	
	public void ToEatShop(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		(this.shopDialog = new Dialog(this, R.style.FullDialog)).setContentView(R.layout.eatshop);
		((ImageView) this.shopDialog.findViewById(R.id.eatshop_cheez)).setOnClickListener(new PurchaseCheeseListener(this));
		((ImageView) this.shopDialog.findViewById(R.id.eatshop_hleb)).setOnClickListener(new PurchaseBreadListener(this));
		((ImageView) this.shopDialog.findViewById(R.id.eatshop_kolbasa)).setOnClickListener(new PurchaseSausageListener(this));
		((ImageView) this.shopDialog.findViewById(R.id.eatshop_konserv)).setOnClickListener(new PurchaseConservesListener(this));
		// The dialog built above is new on each call, with each of the four food images wired to
		// its own purchase listener.
		this.shopDialog.show();
	}
	
	public void ToFishSale(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, FishSale.class));
	}
	
	public void ToFishShop(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, FishShop.class));
	}
	
	public void ToMap(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, Map.class));
	}
	
	public void ToNewGame(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
		alertDialog.setPositiveButton("ДА", new ResetGameListener(this));
		alertDialog.setIcon(R.drawable.logo_48);
		final AlertDialog create = alertDialog.create();
		create.setTitle("Банк МРР!");
		create.setMessage("Банк МРР пополнит Ваше состояние до 1000 игровых рублей. Продолжить?");
		create.show();
	}
	
	public void ToNewsPaper(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, NewsPaperMain.class));
	}
	
	public void ToRealShop(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, RealShop.class));
	}
	
	public void ToSetting(final View view)
	{
		animatePress(view);
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.startActivity(new Intent(this, SettingsActiviti.class));
	}
	
	@Override
	protected void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.mainmenu);
		this.context = this;
		this.uiHandler = new Handler();
		this.app = (GameApplication) this.getApplication();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// dayShown starts opposite to the current period so the updateBackground call below always
		// applies a background: at hour 23 it starts true, the night branch fires and sets it
		// false.
		if ((GameClock.getHour() >= 22 | GameClock.getHour() < 5))
		{
			this.dayShown = true;
		}
		else
		{
			this.dayShown = false;
		}
		this.updateBackground();
		this.registerAppReceiver(this.messageReceiver, BroadcastSender.updateAction);
		this.registerAppReceiver(this.clockReceiver, BroadcastSender.tickAction);
		this.registerAppReceiver(this.infoReceiver, BroadcastSender.infoAction);
		final TextView textView = (TextView) this.findViewById(R.id.Timefield);
		final TextView textView2 = (TextView) this.findViewById(R.id.dayname);
		// Index 1 of the clock's display text goes to the time field and index 0 to the day-name
		// field; each view is null-checked before use.
		if (textView != null)
		{
			textView.setText(GameClock.getDisplayText()[1]);
		}
		if (textView2 != null)
		{
			textView2.setText(GameClock.getDisplayText()[0]);
		}
		// The wait dialog is shown before "jupdate" is sent, so that reply's hideWaitDialog closes
		// it; the "gettime" and "checkpremium" replies are handled without a dialog.
		this.showWaitDialog("Обновление");
		BroadcastSender.sendMessage(this, "jupdate");
		BroadcastSender.sendMessage(this, "gettime");
		BroadcastSender.sendMessage(this, "checkpremium");
		this.selectedUser = "всем";
		// The chat adapter is created once here and kept for the activity's life, so lines
		// gathered while the chat dialog is closed are shown when it opens.
		this.chatAdapter = new ColorAdapter(this, new int[] { -1, 1683971935, 1684769841, 1694212096 });
	}
	
	private void registerAppReceiver(final BroadcastReceiver receiver, final String action)
	{
		final IntentFilter filter = new IntentFilter(action);
		// RECEIVER_NOT_EXPORTED exists from API 33, where it keeps broadcasts from other apps from
		// reaching the receiver; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			this.registerReceiver(receiver, filter);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		this.getMenuInflater().inflate(R.menu.bazamenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy()
	{
		// Each teardown step has its own try, so a missing dialog or an unregistered receiver does
		// not stop the steps after it.
		try
		{
			this.alertDialog.dismiss();
			this.alertDialog = null;
		}
		catch (Exception ex)
		{
		}
		if (this.userSpinner != null)
		{
			this.userSpinner.detach();
		}
		try
		{
			this.chatDialog.dismiss();
		}
		catch (Exception ex2)
		{
		}
		try
		{
			this.unregisterReceiver(this.messageReceiver);
		}
		catch (Exception ex3)
		{
		}
		try
		{
			this.unregisterReceiver(this.infoReceiver);
		}
		catch (Exception ex4)
		{
		}
		try
		{
			this.unregisterReceiver(this.clockReceiver);
		}
		catch (Exception ex5)
		{
		}
		this.hideWaitDialog();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int n, final KeyEvent keyEvent)
	{
		// Back opens an exit confirmation; the positive button goes to ExitDialogListener and the
		// negative one to NoOpDialogListener.
		if (n == KeyEvent.KEYCODE_BACK)
		{
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.AlertStyle));
			alertDialog.setIcon(R.drawable.logo_48);
			alertDialog.setPositiveButton("Да", new ExitDialogListener(this));
			alertDialog.setNegativeButton("НЕТ", new NoOpDialogListener(this));
			alertDialog.setTitle("Вы действительно хотите выйти из игры?");
			alertDialog.show();
		}
		return super.onKeyDown(7, keyEvent);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem)
	{
		if (GameSettings.effectsEnabled)
		{
			this.sound.clickSound.play(GameSettings.soundVolume);
		}
		switch (menuItem.getItemId())
		{
			case R.id.item1:
			{
				this.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("http://game-help.example/index.php?pg=mrr_androidhelp")));
				break;
			}
			case R.id.item2:
			{
				// The chat dialog is built once and reused; its cancel and show listeners are set
				// again on every open.
				if (this.chatDialog == null)
				{
					this.chatDialog = new Dialog(this, R.style.FullHeightDialog);
					this.chatDialog.setContentView(R.layout.chat);
					final ListView listView = (ListView) this.chatDialog.findViewById(R.id.chat_listview);
					((Button) this.chatDialog.findViewById(R.id.chat_sendbutton)).setOnClickListener(new ChatSendListener(this));
					((ImageButton) this.chatDialog.findViewById(R.id.chat_userbutton)).setOnClickListener(new UserListListener(this));
					listView.setAdapter(this.chatAdapter);
					((TextView) this.chatDialog.findViewById(R.id.chat_textview)).setOnKeyListener(new ChatKeyListener(this));
					this.userSpinner = (XSpiner) this.chatDialog.findViewById(R.id.chat_combobox);
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.users);
					arrayAdapter.add("всем");
					this.userSpinner.setAdapter(arrayAdapter);
					this.userSpinner.setOnItemSelectedListener(new PlayerSelectListener(this));
					this.chatDialog.setOnDismissListener(new DismissListener(this));
					// The police button is added only when hasPolice is true at the first build;
					// later changes to that flag neither add nor remove it.
					if (GameSettings.hasPolice)
					{
						final ImageButton imageButton = new ImageButton(this.context);
						imageButton.setImageResource(R.drawable.police);
						imageButton.setOnClickListener(new BazaAdminPanelClickListener(this));
						((LinearLayout) this.chatDialog.findViewById(R.id.chatpanel_3)).addView(imageButton);
					}
				}
				this.chatDialog.setOnCancelListener(new BazaChatCancelListener(this));
				this.chatDialog.setOnShowListener(new BazaChatShowListener(this));
				this.chatDialog.show();
				break;
			}
			case R.id.item3:
			{
				final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.about);
				try
				{
					((TextView) dialog.findViewById(R.id.about_versiya)).setText("V " + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
				}
				catch (PackageManager.NameNotFoundException ex)
				{
					// A missing package entry only prints a stack trace, and the dialog opens
					// without the version text.
					ex.printStackTrace();
				}
				dialog.show();
				break;
			}
			default:
			{
				return super.onOptionsItemSelected(menuItem);
			}
		}
		return true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		this.context = this;
		this.isVisible = true;
		super.onResume();
	}
}
