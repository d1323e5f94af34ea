/*
 * Runs one fishing location screen. onCreate sets up a full-screen surface, registers three
 * broadcast receivers, builds the bait and chat adapters and the dialog queue, then starts a
 * daemon FishingThread that draws the scene. Incoming slash-separated messages reach
 * handleServerMessage, which dispatches on the first field to reload inventory, fill chat, start a
 * bite, show a catch or queue popups. Requests such as "jupdate" go out through BroadcastSender,
 * often after showProgress, and the wait dialog and its timeout are cleared by dismissProgress
 * when the reply comes. onPause and onResume pause the thread; onDestroy stops and joins it and
 * unregisters the receivers.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.fishing.food.BiteType;
import com.game.fishing.food.NoticeIcon;
import com.game.fishing.food.MailIcon;
import com.game.fishing.food.FishingThread;
import com.game.fishing.food.BaitIcon;
import com.game.fishing.food.PowerBar;
import com.game.fishing.food.RippleManager;
import com.game.fishing.food.Ticker;
import com.game.fishing.tackle.Item;
import com.game.fishing.tackle.Bait;
import com.game.fishing.util.AssetLoader;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;
import com.game.fishing.util.ColorAdapter;
import com.game.fishing.util.FishDatabase;
import com.game.fishing.util.Pair;
import com.game.fishing.util.PhoneStateListener;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;
import com.game.fishing.util.XSpiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Location extends GameActivity{
	
	/**
	 * Rebuilt from the inventory's baits by buildBaitAdapter and shown by the quick-bait list.
	 */
	SimpleAdapter baitAdapter;
	GameApplication app;
	/**
	 * Non-null only while a wait dialog opened by showProgress is on screen; dismissProgress sets
	 * it back to null.
	 */
	ProgressDialog progressDialog;
	public Context context;
	AssetLoader imageLoader;
	PhoneStateListener phoneListener;
	Display display;
	SurfaceView surfaceView;
	FishingTouchListener touchListener;
	SurfaceHolder surfaceHolder;
	FishingThread fishingThread;
	/**
	 * Created on the first showChat call and reused after that; onDestroy dismisses it.
	 */
	Dialog chatDialog;
	ColorAdapter messageAdapter;
	Dialog adminPanelDialog;
	XSpiner chatSpinner;
	/**
	 * Current chat target. It falls back to the fixed first entry when a fresh user list no longer
	 * contains it.
	 */
	String chatChannel;
	Handler handler;
	Timer scheduler;
	DialogHelper dialogHelper;
	boolean popupsQueued;
	/**
	 * Set by showQuickbaitDialog. Each place that closes it also nulls it, so the close blocks can
	 * test it for null.
	 */
	Dialog quickbaitDialog;
	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver eventReceiver = new LocationMessageReceiver(this);
	BroadcastReceiver infoReceiver = new LocationInfoReceiver(this);
	BroadcastReceiver clockReceiver = new TimeReceiver(this);
	/**
	 * Replaced by showProgress with a new Timer each time, because a cancelled Timer refuses
	 * further schedule calls.
	 */
	Timer pendingTimer = new Timer(true);
	int sessionCount = 0;
	List shopItems = new ArrayList();
    Handler uiHandler = new Handler();
	
	// Advances hunger and shows the reminder on every tenth game minute while the level is below 10.
	static void onTimerTick(Location location) {
		// The clock receiver is registered in onCreate before the thread is built, and onDestroy
		// nulls the thread, so ticks can arrive while it is null.
		if (location.fishingThread != null) {
			location.fishingThread.applyTimeOfDay();
		}
		PowerBar.decay();
		// The game minute divided by 10 is whole only on multiples of 10: 30 gives 3.0 and matches,
		// 35 gives 3.5 and does not.
		float ticks = GameClock.getMinute() / 10.0F;
		if ((int) ticks == ticks && PowerBar.getPower() < 10.0F) {
			Ticker.setTopText("\u041e\u0442\u0432\u0435\u0434\u0430\u0442\u044c \u0431\u044b \u0447\u0435\u0433\u043e-\u043d\u0438\u0431\u0443\u0434\u044c...");
		}
	}
	
	/**
	 * Static so the deep-level listener classes can post to this activity's handler, which
	 * onCreate creates on the main thread.
	 */
	static void postDeepUp(Location location, TextView view) {
		location.handler.post(new IncrementRunnable(location, view));
	}
  
    /**
     * Gets the whole split message, so its first element is the "near" tag; the loop drops it with
     * any other "near" entry. Example: ["near","a","b"] with channel "b" gives the list [first
     * entry, a, b] and selects position 2. With channel "c", which is not found, the channel falls
     * back to the first entry at position 0.
     */
    private void updateChatUsers(String[] chatUsers) {
    	// The user list is the reply that a wait dialog was waiting for, so the dialog and its
    	// timeout are cleared first.
    	dismissProgress();	
		try {
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.users);
			if (this.chatSpinner == null){
				this.chatSpinner = ((XSpiner)this.chatDialog.findViewById(R.id.chat_combobox));
			}
			adapter.add("\u0432\u0441\u0435\u043c");
			boolean isUserFound = false;
			for (String user : chatUsers)
				if (!user.equals("near")){
					adapter.add(user);
					if (user.equals(this.chatChannel)) 
						isUserFound = true; 
				}
			// Without a chat dialog the filled adapter is dropped and the selection is left alone.
			if (this.chatDialog == null) return;
			this.chatSpinner.setAdapter(adapter);
			if (!isUserFound) this.chatChannel = "\u0432\u0441\u0435\u043c";
			this.chatSpinner.setSelection(adapter.getPosition(this.chatChannel));  
		}catch(Exception x){
			// Errors are logged, not thrown, so one bad user list does not stop message handling.
			app.log(String.format("Action:%s Info:%s", new Object[]{"NearCommand","Error-" + x.getMessage()}));			
		} 
	}
	
	final void dismissProgress(){
		// Cancelling the timer keeps TimeoutTask from firing after the reply has already arrived.
		try{this.pendingTimer.cancel(); }catch(Exception s){}
		// A repeat call finds progressDialog null and only cancels the timer again.
		if (this.progressDialog != null) this.progressDialog.dismiss();
		this.progressDialog = null;
	}
	
	static void postDeepDown(Location location, TextView view) {
		location.handler.post(new DecrementRunnable(location, view));
	}
	
	/**
	 * Closes the quick-bait list and any earlier wait dialog, and cancels the old timeout, so only
	 * one wait is ever on screen. It then shows the dialog with the given title and schedules
	 * TimeoutTask for 10000 ms, ten seconds later, unless dismissProgress runs first.
	 */
	final void showProgress(String title){
		try {
			if(this.quickbaitDialog!=null){
				quickbaitDialog.dismiss();
				quickbaitDialog = null;
			}
		}catch(Exception x){};
		if (this.progressDialog != null){
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (this.pendingTimer != null)
			try{
				this.pendingTimer.cancel();
				this.pendingTimer = null;
			}catch(Exception x){};
		this.progressDialog = ProgressDialog.show(this, "\u0416\u0434\u0438\u0442\u0435", title);
		this.pendingTimer = new Timer();
		this.pendingTimer.schedule(new TimeoutTask(this), 10000L);
	}
	
	/**
	 * The dialog and its listeners are built once. The spinner starts with only the fixed first
	 * entry until a "near" message fills it, and the admin button is added only when
	 * GameSettings.hasPolice is set. The cancel and show listeners are attached again on every
	 * call.
	 */
	final void showChat(){
		if (this.chatDialog == null){
			this.chatDialog = new Dialog(this, R.style.FullHeightDialog);		
			this.chatDialog.setContentView(R.layout.chat); 
			final ListView chatList = ((ListView)chatDialog.findViewById(R.id.chat_listview));
			Button sendButton = (Button)this.chatDialog.findViewById(R.id.chat_sendbutton);
			sendButton.setOnClickListener(new ChatSendClickListener(this));
			((ImageButton)this.chatDialog.findViewById(R.id.chat_userbutton)).setOnClickListener(new ChatUserClick(this));
			
			chatList.setAdapter(this.messageAdapter);
			((TextView)this.chatDialog.findViewById(R.id.chat_textview)).setOnKeyListener(new ChatEnterKeyListener(this));
			this.chatSpinner = ((XSpiner)this.chatDialog.findViewById(R.id.chat_combobox));
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.users);
			adapter.add("\u0432\u0441\u0435\u043c");
			this.chatSpinner.setAdapter(adapter);
			this.chatSpinner.setOnItemSelectedListener(new TargetSelectedListener(this));
			if(GameSettings.hasPolice){
				ImageButton adminPanel = new ImageButton(context);
				adminPanel.setImageResource(R.drawable.police);
				adminPanel.setOnClickListener(new AdminPanelClickListener(this));
				
				((LinearLayout)chatDialog.findViewById(R.id.chatpanel_3)).addView(adminPanel);
			}	
		}
		// Set outside the null check, so each time the chat opens it gets new listener objects.
		this.chatDialog.setOnCancelListener(new CancelListener(this));
		this.chatDialog.setOnShowListener(new ShowListener(this));
		this.chatDialog.show();
	}
	
	/**
	 * Anchors the window at the top-left corner, offset 50 px across and 10 px down, and closes it
	 * on an outside touch. It uses the bait adapter current when it opens, so a later rebuild
	 * shows only the next time it opens.
	 */
	static void showQuickbaitDialog(Location location) {
		location.quickbaitDialog = new Dialog(location, R.style.FullHeightDialog);
		location.quickbaitDialog.setContentView(R.layout.quickbait);
		ListView quickbaitList = (ListView) location.quickbaitDialog.findViewById(R.id.quickbait_list);
		WindowManager.LayoutParams attributes = location.quickbaitDialog.getWindow().getAttributes();
		// top | left
		attributes.gravity = Gravity.TOP | Gravity.LEFT;
		attributes.x = 50;
		attributes.y = 10;
		location.quickbaitDialog.setCanceledOnTouchOutside(true);
		quickbaitList.setAdapter(location.baitAdapter);
		quickbaitList.setOnItemClickListener(new BaitItemClickListener(location));
		location.quickbaitDialog.show();
	}
	
	/**
	 * Handles replies to equipment changes. It asks for "jupdate" to reload the inventory and
	 * closes the quick-bait list, whose adapter that reload replaces. The thread's bait is reset
	 * unless the result is "not possible".
	 */
	private void refreshFishing(String result){
		BroadcastSender.sendMessage(context, "jupdate");
		try {
			if(this.quickbaitDialog!=null){
				quickbaitDialog.dismiss();
				quickbaitDialog = null;
			}
		}catch(Exception x){};
		if (!result.equals("not possible")) this.fishingThread.resetBait();
	}
	
	private void buildBaitAdapter(){
		// "name" fills the big text view and "text" the small one in each row.
		this.baitAdapter = new SimpleAdapter(this, buildBaitList(), R.layout.shop2row_wrap, new String[]{"name", "text"}, new int[]{R.id.shop2row_bigtext, R.id.shop2row_smolltext});
	}
	
	/**
	 * Null bait slots are skipped. CR and LF are replaced with spaces so each row shows as one
	 * line. The keys "name" and "text" must match the from-array in buildBaitAdapter.
	 */
	private static List buildBaitList(){
		List list = new ArrayList();
		Bait[] baits = Inventory.getBaits();
		for (Item item : baits){
			if (item == null) continue;
			Map map = new HashMap();
			map.put("name", item.getName().replace('\r', ' ').replace('\n', ' ').trim());
			map.put("text", item.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Hunger is saved before leaving. CLEAR_TOP removes the activities above Auth in the stack,
	 * and finish closes this one.
	 */
	public final void goToAuth(){
		dismissProgress();
		GameSettings.saveHunger(this.context);
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Synchronized, so only one message is handled at a time. The split is on '/', so no field can
	 * hold a slash. The tests are separate ifs and not else-ifs, but each compares the first field
	 * with a different literal, so at most one branch matches. Early returns leave the method at
	 * once.
	 */
	public final synchronized void handleServerMessage(String args){
		String[] argList = args.split("\\/");
		if (argList[0].equals("jupdate")){
			try{
				if(this.quickbaitDialog!=null){
					quickbaitDialog.dismiss();
					quickbaitDialog = null;
				}
			}catch(Exception x){
				app.log(String.format("Action:%s Info:%s", new Object[]{"Update","Error-" + x.getMessage()}));
			};
			// The bait adapter is replaced, so the quick-bait list that uses it is closed first.
			buildBaitAdapter();
			dismissProgress();
			// Drops the 8 characters of "jupdate/", 7 letters plus the slash, and leaves the
			// inventory data for Inventory.parse.
			args = args.substring(8);
			Inventory.parse(args);
			// An empty result after parsing sends an info broadcast instead of failing silently.
			if (Inventory.getRawData().length() <= 0)
				BroadcastSender.sendInfo(this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f");
			if (this.fishingThread != null)
				this.fishingThread.resetIfIdle();
		}
		// Only "ok" moves back to baza, replacing this screen; any other result just closes the
		// wait dialog.
		if (argList[0].equals("return")){
			String result = argList[1];
			dismissProgress();
			if (result.equals("ok")){
				Intent intent = new Intent(this, baza.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		// Each sub-type adds a line to the chat list with its own color index: 3 for mail, 1 for
		// location messages, 2 for private mail. Mail and location lines also appear in the bottom
		// ticker, and "text" only in the top one. Too few fields return at once.
		if (argList[0].equals("sm"))
			try {
				if (argList[1].equals("mail")){
					if (argList.length < 4) return;
					messageAdapter.addWithColor(argList[2] + ":" + argList[3], 3);
					Ticker.setBottomText(argList[2] + ":" + argList[3]);
				}
				if (argList[1].equals("locmessage")){
					if (argList.length < 3) return;
					messageAdapter.addWithColor(argList[2], 1);
					Ticker.setBottomText(argList[2]);
				}
				if (argList[1].equals("privatemail")){
					if (argList.length < 4) return;
					messageAdapter.addWithColor("\u041b\u0418\u0427\u041d\u041e\u0415 \u0421\u041e\u041e\u0411\u0429\u0415\u041d\u0418\u0415 \u043e\u0442 " + argList[2] + ":" + argList[3], 2);
					Ticker.setBottomText("\u041b\u0418\u0427\u041d\u041e\u0415 \u0421\u041e\u041e\u0411\u0429\u0415\u041d\u0418\u0415 \u043e\u0442 " + argList[2] + ":" + argList[3]);
					MailIcon.launch(BitmapFactory.decodeResource(this.getResources(), R.drawable.mail));
				}
				if (argList[1].equals("text")){
					if (argList.length < 3) return;
					Ticker.setTopText(argList[2]);
				}
				// Keeps at most 100 chat lines: once the count reaches 100 the oldest is removed.
				// The early returns above skip this check.
				if (messageAdapter.getCount() >= 100)
					messageAdapter.remove((String)messageAdapter.getItem(0));
			}catch(Exception x){
				app.log(String.format("Action:%s Info:%s", new Object[]{"SysMessage","Error-" + x.getMessage()}));
			}
		if (argList[0].equals("near"))
			updateChatUsers(argList);
		// "nofish" and "not possible" restart the bite timer and return. Any other value is a mass
		// that may use a comma as its decimal separator, so "0,75" becomes 0.75f before startBite.
		if (argList[0].equals("genfish")){
			String server_data = argList[1];
			if (server_data.equals("nofish") || server_data.equals("not possible")){
				try{this.fishingThread.restartBiteTimer();}catch(Exception x){app.log(String.format("Action:%s Info:%s", new Object[]{"GenFish","Error-" + x.getMessage()}));}
				return;
			}
			float mass = Float.parseFloat(server_data.replace(',', '.'));
			this.fishingThread.startBite(mass);
		}
		// Each of these equipment replies goes to refreshFishing with its result field.
		if (argList[0].equals("setspin")) refreshFishing(argList[1]);
		if (argList[0].equals("setkat")) refreshFishing(argList[1]);
		if (argList[0].equals("setles")) refreshFishing(argList[1]);
		if (argList[0].equals("setkru")) refreshFishing(argList[1]);
		if (argList[0].equals("setbait")) refreshFishing(argList[1]);
		if (argList[0].equals("dropitem")) refreshFishing(argList[1]);
		if (argList[0].equals("dropfish")) BroadcastSender.sendMessage(this.context, "jupdate");
		if (argList[0].equals("fishfree")){
			dismissProgress();
			if (argList[1].equals("ok")){
				ToastHelper.showToast(this.context, "\u0420\u044b\u0431\u0430 \u043e\u0442\u043f\u0443\u0449\u0435\u043d\u0430");
				// The wait dialog stays up until the "jupdate" reply, whose branch calls
				// dismissProgress.
				this.showProgress("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");
				BroadcastSender.sendMessage(this.context, "jupdate");
			}
		}
		if (argList[0].equals("savefish")){
			// The inventory reload is requested before any check, so failed saves refresh it too.
			BroadcastSender.sendMessage(this.context, "jupdate");
			if (argList[1].equals("not possible") || argList[1].equals("nofish")){
				ToastHelper.showToast(this, "\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043f\u0435\u0440\u0435\u043f\u043e\u043b\u043d\u0435\u043d \u0441\u0430\u0434\u043e\u043a..");
				return;
			}
			if (argList[1].equals("no")){
				ToastHelper.showToast(this, "\u042d\u0445, \u0441\u043e\u0440\u0432\u0430\u043b\u0430\u0441\u044c \u0443 \u0441\u0430\u043c\u043e\u0433\u043e \u0431\u0435\u0440\u0435\u0433\u0430..");
				return;
			}
			Dialog savefishDialog = new Dialog(this, R.style.FullHeightDialog);	
			savefishDialog.setContentView(R.layout.savefishdialog);
			ImageView savefishImage = (ImageView)savefishDialog.findViewById(R.id.fishsaveimage);
			TextView infoText = (TextView)savefishDialog.findViewById(R.id.fishsave_text2);
			TextView weightText = (TextView)savefishDialog.findViewById(R.id.fishsave_text2_1);
			TextView descriptionText = (TextView)savefishDialog.findViewById(R.id.fishsave_text3);
			TextView pointToSave = (TextView)savefishDialog.findViewById(R.id.savefishpoints);
			TextView setoffText = (TextView)savefishDialog.findViewById(R.id.savefish_setoff);
			ImageView setoffImage = (ImageView)savefishDialog.findViewById(R.id.savefish_setoff_image);
			Button fishFree = (Button)savefishDialog.findViewById(R.id.fishfree_button);
			Button fishSaveButton = (Button)savefishDialog.findViewById(R.id.fishsave_button);
			// argList[1] has the form name.grams, split on a literal dot: "pike.1250" gives the
			// name "pike" and 1250.
			String[] fishParams = argList[1].split("\\.");
			Pair<String, Integer> fishInfo = new Pair(fishParams[0], Integer.parseInt(fishParams[1]));
			// argList[2] holds the points, and argList[3], when present, is "0" or "1" for the two
			// result states. Any other value or none leaves the layout's default text and image.
			if (argList.length > 2){
				pointToSave.setText(argList[2]);
				if (argList.length > 3 && argList[3].equals("0")){
					setoffText.setText("\u041d\u0435\u0437\u0430\u0447\u0435\u0442");
					setoffImage.setImageResource(R.drawable.thumbs_down);
				}
				else if (argList.length > 3 && argList[3].equals("1")){
					setoffText.setText("\u0417\u0430\u0447\u0435\u0442");
					setoffImage.setImageResource(R.drawable.thumbs_up);
				}
			}
			FishDatabase fishDatabase = new FishDatabase(this);
			fishDatabase.openDatabase();
			try {
				// A failed record update is only logged, and the description lookup below still
				// runs.
				fishDatabase.updateRecord(fishInfo.first, fishingThread.getBaitName(), GameSettings.locationName, fishInfo.second );
			}catch(Exception x){app.log(String.format("Action:%s Info:%s", new Object[]{"DataBase", "Error-" + x.getMessage()}));}
			String[] fishItem = fishDatabase.getFishInfo(fishInfo.first.toLowerCase());
			// A species not found in the database gets a fixed description, a fallback image path
			// and a fixed name.
			if (fishItem == null){
				fishItem = new String[2];
				fishItem[0] = "\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435 \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u043f\u043e \u043f\u0440\u0438\u0447\u0438\u043d\u0435 \u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u0432\u0438\u0434\u0430.";
				fishItem[1] = "/image/fish/fn.jpg";
				fishInfo.first = "\u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0432\u0438\u0434";
			}
			fishDatabase.closeDatabase();
			infoText.setText(fishInfo.first.toUpperCase());
			String weightString = String.valueOf(fishInfo.second) + " \u0433\u0440.";
			// Values above 1000 are divided by 1000 and given the other suffix, so 1250 shows as
			// 1.25. Exactly 1000 keeps the first form.
			weightText.setText(fishInfo.second > 1000 ? String.valueOf((float)fishInfo.second / 1000f) + " \u043a\u0433." : weightString);
			descriptionText.setText(fishItem[0]);
			savefishImage.setImageBitmap(AssetLoader.loadBitmap(fishItem[1]));
			savefishDialog.setCancelable(true);
			((LinearLayout)savefishDialog.findViewById(R.id.fishsave_main)).setOnClickListener(new DismissClickListener(this, savefishDialog));
			((LinearLayout)savefishDialog.findViewById(R.id.fishsave_main)).setOnTouchListener(new DismissTouchListener(this, savefishDialog));
			// The release listener gets the whole message and the dialog. The save button only
			// closes the dialog.
			fishFree.setOnClickListener(new ReleaseClickListener(this, argList, savefishDialog));
			fishSaveButton.setOnClickListener(new CloseClickListener(this, savefishDialog));			
			savefishDialog.setCanceledOnTouchOutside(true);
			savefishDialog.show();
		}
		// The stealth flag changes only on an "ok" result.
		if (argList[0].equals("stelthon"))
			if (argList[1].equals("ok")) GameSettings.isStealth = true;
		if (argList[0].equals("stelthoff"))
				if (argList[1].equals("ok")) GameSettings.isStealth = false;
		if (argList[0].equals("pw")){
			// Reads argList[2], so a "pw" message with fewer than five fields fails here or at the
			// enqueue.
			Log.i("Dialog", argList[1] + "  " + argList[2]);
			try {
				if(this.quickbaitDialog!=null){
					quickbaitDialog.dismiss();
					quickbaitDialog = null;
				}
			}catch(Exception x){};
			// "pw" and "dpw" differ only in the last enqueue argument. argList[1] equal to "1"
			// sets the fourth argument to true.
			if (argList[1].equals("1"))
				this.dialogHelper.enqueue(argList[2], argList[3], argList[4], true, false);
			else
				this.dialogHelper.enqueue(argList[2], argList[3], argList[4], false, false);
		}
		// Like "pw", but it also shows the notice icon and passes true as the last enqueue
		// argument.
		if (argList[0].equals("dpw")){
			app.log(String.format("Action:%s Info:%s", new Object[]{"DefDialog", "Show type-" + argList[1]}));
			NoticeIcon.launch(BitmapFactory.decodeResource(this.getResources(), R.drawable.info));
				if (argList[1].equals("1"))
					this.dialogHelper.enqueue(argList[2], argList[3], argList[4], true, true);
				else this.dialogHelper.enqueue(argList[2], argList[3], argList[4], false, true);
		}
		// Passes the weather field to the thread as it arrives.
		if (argList[0].equals("w"))
			this.fishingThread.showWeather(argList[1]);
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i(this.getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requesting no title must happen before setContentView, which comes a few lines later.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen is kept on only when the backlight setting is enabled.
		if (GameSettings.backlightEnabled)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.app = (GameApplication)this.getApplication();		
		setContentView(R.layout.location);
		this.context = this;
		this.imageLoader = new AssetLoader(this);
		this.display = this.getWindowManager().getDefaultDisplay();
		// All three receivers are registered before the thread exists, so their handlers must
		// allow for a null fishingThread.
		IntentFilter filter = new IntentFilter(BroadcastSender.updateAction);
		BroadcastSender.register(this, this.eventReceiver, filter);		
		IntentFilter infoFilter = new IntentFilter(BroadcastSender.infoAction);
		BroadcastSender.register(this, this.infoReceiver, infoFilter);
		infoFilter = new IntentFilter(BroadcastSender.tickAction);
		BroadcastSender.register(this, this.clockReceiver, infoFilter);
		Bundle intentData = getIntent().getExtras();
		this.touchListener = new FishingTouchListener(this);
		this.surfaceView = (SurfaceView)findViewById(R.id.locationcanvas_);
		surfaceView.setOnTouchListener(this.touchListener);
		this.handler = new Handler();
		this.surfaceHolder = surfaceView.getHolder();
		// These are called on the classes themselves, so their state outlasts an earlier visit to
		// this screen and is cleared here.
		RippleManager.clear();
		Ticker.clearTexts();
		BaitIcon.clear();
		app.log(String.format("Action:%s Info:%s", new Object[]{"Core", "start"}));		
		this.chatChannel = "\u0432\u0441\u0435\u043c";				
		// Four ARGB colors: opaque white, then three with alpha 0x64, which is 100 out of 255.
		messageAdapter = new ColorAdapter(this, new int[]{0xFFFFFFFF, 0x645F5F5F, 0x646B8C31, 0x64FBA000});
		this.popupsQueued = false;
		this.dialogHelper = new DialogHelper(this.context);
		this.dialogHelper.setListeners(new PaYesCallback(this), new PaNoCallback(this), new PaAckCallback(this));
		this.dialogHelper.setPopupListeners(new DpaYesCallback(this), new DpaNoCallback(this), new DpaAckCallback(this), new PopupQueuedCallback(this), new PopupsDoneCallback(this));
		this.buildBaitAdapter();
		app.log(String.format("Action:%s Info:%s", new Object[]{"Location", "Loaded"}));
		// If the thread cannot be built, the screen returns to baza with a toast and stops before
		// start, leaving fishingThread null.
		try{
			this.fishingThread = new FishingThread(this, surfaceHolder);
		}catch(Exception x){
			x.printStackTrace();
			Intent intent = new Intent(this, baza.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ToastHelper.showToast(this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u043b\u043e\u043a\u0430\u0446\u0438\u0438");
			finish();
			return;
		}
		// As a daemon, the thread does not keep the process alive; onDestroy still stops and joins
		// it.
		this.fishingThread.setDaemon(true);
		// The drawing size is taken from the display before start, so the first frame has it.
		this.fishingThread.onSurfaceChanged(this.display.getWidth(), this.display.getHeight());
		this.fishingThread.progressNotice = new ProgressNoticeCallback(this);
		this.fishingThread.hintNotice = new HintNoticeCallback(this);
		this.fishingThread.start();		
		// Listens for call state changes; onDestroy removes the listener with LISTEN_NONE.
		this.phoneListener = new PhoneStateListener(new RefreshCallbackImpl( this));              
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	} 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The quick-bait list is closed so it does not stay over the menu.
		try {
			if(this.quickbaitDialog!=null){
				quickbaitDialog.dismiss();
				quickbaitDialog = null;
			}
		}catch(Exception x){};
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.locationmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		this.dialogHelper.clear();
		MailIcon.release();
		NoticeIcon.release();
		BaitIcon.clear();	
		if (this.phoneListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);		
		try{
			this.adminPanelDialog.dismiss();
			this.adminPanelDialog = null;
		} 
		catch (Exception x) {}
		try{
			if (this.chatSpinner != null){
				this.chatSpinner.detach();	
			}
			closeContextMenu();
			closeOptionsMenu();			
			this.chatDialog.dismiss();	
		}
		catch (Exception x) {}
		
		try{
			if(this.quickbaitDialog!=null){
				quickbaitDialog.dismiss();
				quickbaitDialog = null;
			}
		}catch(Exception x){};
		try{
			this.fishingThread.cancelBite();
			this.fishingThread.stopThread();
			// join is repeated until it returns without an InterruptedException, so the thread has
			// ended before the field is nulled.
			boolean retry = true;
			while (retry) 
				try {
					fishingThread.join();
					retry = false;
				}catch (InterruptedException e) { }			
			this.fishingThread = null;
		}
		catch(Exception x){};
		// Hunger is saved on every teardown, as it is in goToAuth.
		GameSettings.saveHunger(this.context);
		try{
			this.unregisterReceiver(this.eventReceiver);
		}catch(Exception x){};
		try{
			this.unregisterReceiver(this.infoReceiver);
		}catch(Exception x){};
		try{
			this.unregisterReceiver(this.clockReceiver);
		}catch(Exception x){};
		if (sound.dayMusic.isPlaying()) sound.dayMusic.stop();
		if (sound.katushkaMusic.isPlaying()) sound.katushkaMusic.stop();
		if (sound.nightMusic.isPlaying()) sound.nightMusic.stop();
		dismissProgress();
		super.onDestroy();	
		Log.i(this.getClass().getSimpleName(), "Closed");
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of leaving; ExitClickListener handles the positive
		// answer.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.logo_48);
			builder.setPositiveButton("\u0414\u0410", new ExitClickListener(this));
			builder.setNegativeButton("\u041d\u0435\u0442", new EmptyClickListener(this));
			builder.setTitle("\u0412\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043d\u0430 \u0431\u0430\u0437\u0443?");
			builder.show();
		}
		return super.onKeyDown(KeyEvent.KEYCODE_0, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The click sound plays before any menu action when effects are enabled.
		if (GameSettings.effectsEnabled) sound.clickSound.play(GameSettings.soundVolume);
		switch(item.getItemId()){
			case(R.id.item1):
				// The thread is paused before the bag screen opens, and onResume unpauses it on
				// return.
				this.fishingThread.setPaused(true);
				startActivity(new Intent(this, BagMain.class));
				break;
			case(R.id.item2):
				// The depth dialog opens only for the POPL bite type; otherwise the item does
				// nothing but still returns true.
				if (Inventory.getBiteType() == BiteType.POPL){
					final Dialog deepDialog = new Dialog(this, R.style.FullHeightDialog);		
					deepDialog.setContentView(R.layout.deep);
					this.fishingThread.resetBait();
					Button deepUpButton = (Button)deepDialog.findViewById(R.id.deepup);
					Button deepDownButton = (Button)deepDialog.findViewById(R.id.deepdown);
					final TextView deepText = ((TextView)deepDialog.findViewById(R.id.deepvalue));
					// Starts from the thread's current depth; the up and down buttons change it
					// one step per click or repeatedly while held.
					deepText.setText(String.valueOf(this.fishingThread.getDeepLevel()));
					try {
						InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(deepText.getWindowToken(), 0);
					}catch (Exception x) {};
					deepDialog.setCanceledOnTouchOutside(true);
					deepUpButton.setOnClickListener(new DeepUpClickListener(this, deepText));
					deepUpButton.setOnTouchListener(new RepeatIncrementTouchListener(this, deepText));
					deepDownButton.setOnClickListener(new DeepDownClickListener(this, deepText));
					deepDownButton.setOnTouchListener(new RepeatDecrementTouchListener(this, deepText));
					// The field is disabled so the depth changes only through the buttons.
					deepText.setEnabled(false);
					deepDialog.show();
				}
				break;			
			case (R.id.item3):
				this.showChat();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

    @Override
	protected void onPause() {
       // Closes the quick-bait list, stops the day and reel music, and pauses the thread before
       // the activity leaves the screen.
       try{
    	   if(quickbaitDialog!=null){
    		   quickbaitDialog.dismiss();
    		   quickbaitDialog = null;
    	   }
    	}catch(Exception x){};
    	sound.dayMusic.stop();		
    	sound.katushkaMusic.stop();     	
    	this.fishingThread.setPaused(true);  	
    	super.onPause();
    }

	@Override
	protected void onResume() {
		// The context is reset, and the thread is unpaused and told to resume before
		// super.onResume.
		this.context = this;    
		this.fishingThread.setPaused(false);
		this.fishingThread.onResume();
		super.onResume();
	}
}
