/*
 * Shows the player's tackle bag one category at a time. The top text views describe the piece
 * equipped for the current category, five image slots show every equipped piece, and the list
 * shows the owned pieces of that category read from Inventory. Each refresh runs loadItems,
 * refreshList, updateLabels and updateImages in that order, both in onCreate and when
 * handleMessage gets a "jupdate" message. Equip and drop confirmations send a new "jupdate"
 * request, and a wait dialog with a ten-second timer covers pending requests. The category field
 * and the items list are shared by all these steps.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.game.fishing.tackle.Hook;
import com.game.fishing.tackle.TackleSet;
import com.game.fishing.tackle.Line;
import com.game.fishing.tackle.Item;
import com.game.fishing.tackle.Rod;
import com.game.fishing.tackle.Bait;
import com.game.fishing.tackle.Reel;
import com.game.fishing.util.AssetLoader;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Bagpocket_1 extends GameActivity {
	/**
	 * Listens on BroadcastSender.updateAction; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver updateReceiver = new Bagpocket1MessageReceiver(this);
	/**
	 * Listens on BroadcastSender.infoAction, with the same register and unregister points as
	 * updateReceiver.
	 */
	BroadcastReceiver infoReceiver = new Bagpocket1ToastReceiver(this);
	/**
	 * Starts as a daemon timer; showWaitDialog replaces it each time because a cancelled Timer
	 * cannot schedule again.
	 */
	Timer timer = new Timer(true);
	// 1 rods, 2 reels, 3 lines, 4 hooks, 5 baits
	int category = 0;
	ListView listView;
	/**
	 * Raw list of the current category's owned pieces, refilled by loadItems and read by
	 * buildListData, which treats every entry as an Item.
	 */
	List items = new ArrayList();
	ProgressDialog waitDialog;
	Bagpocket1SlotClickListener imageClickListener = new Bagpocket1SlotClickListener(this);
	Bagpocket1SlotLongClickListener imageLongClickListener = new Bagpocket1SlotLongClickListener(this);
	Bagpocket1ListClickListener listClickListener = new Bagpocket1ListClickListener(this);
	/**
	 * Set to this activity in onCreate and again in onResume; sendUpdateRequest broadcasts through
	 * it.
	 */
	public Context context;
	int selectedRow = 0;

	// shows a wait dialog and schedules a timeout task
	static void showWaitDialog(Bagpocket_1 activity, String message) {
		// Any dialog still showing is closed first, so only one wait dialog is open at a time.
		if (activity.waitDialog != null) { activity.waitDialog.dismiss(); activity.waitDialog = null; }
		activity.waitDialog = ProgressDialog.show(activity, "Ждите", message);
		// The old timer is cancelled so its pending timeout cannot fire for this newer dialog, and
		// because a cancelled Timer rejects new tasks a fresh one is created.
		activity.timer.cancel();
		activity.timer = new Timer();
		// The timeout task runs 10000 ms (10 seconds) after the dialog appears unless
		// dismissWaitDialog cancels the timer first.
		activity.timer.schedule(new Bagpocket1TimeoutTask(activity), 10000);
	}

	/**
	 * Cancels the pending timeout before closing the dialog. It can be called with no dialog
	 * showing because waitDialog is checked for null, and the cancel is wrapped so an exception
	 * from it does not stop the dialog from closing.
	 */
	final void dismissWaitDialog() {
		try { timer.cancel(); } catch (Exception e) { }
		if (waitDialog != null) waitDialog.dismiss();
		waitDialog = null;
	}
	
	/**
	 * Cleared first so repeated calls do not duplicate rows. Null array slots are skipped.
	 * Category 1 reads rods, 2 reels, 3 lines, 4 hooks, 5 baits; any other value leaves the
	 * list empty.
	 */
	final void loadItems() {
		items.clear();
		if (category == 1) {
			Rod[] rods = Inventory.getRods();
			for (Rod rod : rods) if (rod != null) this.items.add(rod);
		} else if (category == 3) {
			Line[] lines = Inventory.getLines();
			for (Line line : lines) if (line != null) this.items.add(line);
		} else if (category == 2) {
			Reel[] reels = Inventory.getReels();
			for (Reel reel : reels) if (reel != null) this.items.add(reel);
		} else if (category == 4) {
			Hook[] hooks = Inventory.getHooks();
			for (Hook hook : hooks) if (hook != null) this.items.add(hook);
		} else if (category == 5) {
			Bait[] baits = Inventory.getBaits();
			for (Bait bait : baits) if (bait != null) this.items.add(bait);
		}
	}

	/**
	 * Builds a new adapter from items on each call, so loadItems must run first. The "name" key
	 * fills the big text view of each shop2row row and the "text" key fills the small one.
	 */
	final void refreshList() {
		List list = buildListData();
		SimpleAdapter adapt = new SimpleAdapter(this, list,
				R.layout.shop2row,
				new String[] { "name", "text" }, new int[] {
						R.id.shop2row_bigtext, R.id.shop2row_smolltext });
		listView.setAdapter(adapt);
	}

	private List buildListData() {
		List result = new ArrayList();
		for (Item item : (List<Item>) items) {
			Map map = new HashMap();
			// Carriage returns and line feeds become spaces and the ends are trimmed so each row
			// stays on one line; for example "Rod\r\nX " shows as "Rod  X".
			map.put("name", item.getName().replace('\r', ' ').replace('\n', ' ').trim());              
            map.put("text", item.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
            result.add(map);
		}
		return result;
	}

	/**
	 * Sets the header for the current category and shows the equipped piece of that category. An
	 * empty slot shows a placeholder name and an empty description, and a category outside 1 to 5
	 * leaves all three views unchanged.
	 */
	final void updateLabels() {
		TackleSet tackle = Inventory.getCollection();
		switch (category) {
		case 1:
			((TextView)findViewById( R.id.bagpocket_1_maintext)).setText("Удочки");
			
			// The equipped name and description get the same newline flattening and trimming as
			// the list rows.
			if (tackle.rod != null) {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText(tackle.rod.name.replace('\r', ' ').replace('\n', ' ').trim());
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText(tackle.rod.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			} else {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText("Элемент не установлен");
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 2:
			((TextView)findViewById( R.id.bagpocket_1_maintext)).setText("Катушки");
			
			if (tackle.reel != null) {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText(tackle.reel.name.replace('\r', ' ').replace('\n', ' ').trim());
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText(tackle.reel.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			} else {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText("Элемент не установлен");
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 3:
			((TextView)findViewById( R.id.bagpocket_1_maintext)).setText("Лески");
			
			if (tackle.line != null) {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText(tackle.line.name.replace('\r', ' ').replace('\n', ' ').trim());
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText(tackle.line.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			} else {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText("Элемент не установлен");
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 4:
			((TextView)findViewById( R.id.bagpocket_1_maintext)).setText("Крючки");
			
			if (tackle.hook != null) {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText(tackle.hook.name.replace('\r', ' ').replace('\n', ' ').trim());
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText(tackle.hook.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			} else {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText("Элемент не установлен");
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		case 5:
			((TextView)findViewById( R.id.bagpocket_1_maintext)).setText("Наживки");
			if (tackle.bait != null) {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText(tackle.bait.name.replace('\r', ' ').replace('\n', ' ').trim());
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText(tackle.bait.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
			} else {
				((TextView) findViewById(R.id.bagpocket_1_textView1)).setText("Элемент не установлен");
				((TextView) findViewById(R.id.bagpocket_1_textView2)).setText("");
			}
			break;
		default:
		}
	}

	/**
	 * Unlike updateLabels, this fills all five slots whatever the category is. An equipped piece
	 * is drawn from the bitmap loaded by its tag, and an empty slot gets its own placeholder
	 * drawable.
	 */
	private void updateImages() {

		TackleSet tackle = Inventory.getCollection();
		if (tackle.rod != null) {
			// An AssetLoader is constructed with this activity before each static loadBitmap call;
			// the instance itself is not kept.
			new AssetLoader(this);
			((ImageView) findViewById(R.id.bagpocket_1_Image01)).setImageBitmap(AssetLoader.loadBitmap(tackle.rod.tag));
		} else {
			((ImageView) findViewById(R.id.bagpocket_1_Image01)).setImageResource(R.drawable.spin_null);
		}
		if (tackle.reel != null) {
			new AssetLoader(this);
			((ImageView) findViewById(R.id.bagpocket_1_Image02)).setImageBitmap(AssetLoader.loadBitmap(tackle.reel.tag));
		} else {
			((ImageView) findViewById(R.id.bagpocket_1_Image02)).setImageResource(R.drawable.kat_null);
		}
		if (tackle.line != null) {
			new AssetLoader(this);
			((ImageView) findViewById(R.id.bagpocket_1_Image03)).setImageBitmap(AssetLoader.loadBitmap(tackle.line.tag));
		} else {
			((ImageView) findViewById(R.id.bagpocket_1_Image03)).setImageResource(R.drawable.leska_null);
		}
		if (tackle.hook != null) {
			new AssetLoader(this);
			((ImageView) findViewById(R.id.bagpocket_1_Image04)).setImageBitmap(AssetLoader.loadBitmap(tackle.hook.tag));
		} else {
			((ImageView) findViewById(R.id.bagpocket_1_Image04)).setImageResource(R.drawable.hook_null);
		}
		if (tackle.bait != null) {
			new AssetLoader(this);
			((ImageView) findViewById(R.id.bagpocket_1_image05)).setImageBitmap(AssetLoader.loadBitmap(tackle.bait.tag));
		} else {
			((ImageView) findViewById(R.id.bagpocket_1_image05)).setImageResource(R.drawable.bait_null);
		}
	}

	/**
	 * Dismissing first cancels the timer so no timeout fires after the switch.
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Auth in the task, and finish
	 * closes this one.
	 */
	public final void returnToAuth() {
		dismissWaitDialog();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public final void handleMessage(String message) {
		// The segment before the first slash selects the action; a message with no slash yields a
		// one-element array holding the whole message.
		String[] parts = message.split("\\/");
		if (parts[0].equals("jupdate")) {
			dismissWaitDialog();
			// Offset 8 skips "jupdate/" (seven letters and the slash), so "jupdate/DATA" passes
			// "DATA" to Inventory.parse.
			Inventory.parse(message.substring(8));                   
			// Empty raw data after parsing is reported through an info broadcast, and the views
			// are still rebuilt below.
			if (Inventory.getRawData().length()==0) BroadcastSender.sendInfo(this, "Ошибка обновления"); 

			// Uses the same refresh order as onCreate. loadItems has to come before refreshList
			// because the adapter is built from items.
			loadItems();
			refreshList();
			updateLabels();
			updateImages();
 		}
 		// Each equip or drop confirmation asks for a fresh tackle; the "jupdate" reply is
 		// handled above.
 		if (parts[0].equals("setspin")) sendUpdateRequest();
  		if (parts[0].equals("setkat")) sendUpdateRequest();
   		if (parts[0].equals("setles")) sendUpdateRequest();
    	if (parts[0].equals("setkru")) sendUpdateRequest();
    	if (parts[0].equals("setbait")) sendUpdateRequest();
    	if (parts[0].equals("dropitem")) sendUpdateRequest();
	}

	@ Override
	protected void finalize() throws Throwable {
		Log.i(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}

	@ Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bagpocket_1);
		context = this;
		registerAppReceiver(updateReceiver, new IntentFilter(BroadcastSender.updateAction));
		registerAppReceiver(infoReceiver, new IntentFilter(BroadcastSender.infoAction));
		((ImageView) findViewById(R.id.bagpocket_1_Image01)).setOnClickListener(imageClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image02)).setOnClickListener(imageClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image03)).setOnClickListener(imageClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image04)).setOnClickListener(imageClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_image05)).setOnClickListener(imageClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image01)).setOnLongClickListener(imageLongClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image02)).setOnLongClickListener(imageLongClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image03)).setOnLongClickListener(imageLongClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_Image04)).setOnLongClickListener(imageLongClickListener);
		((ImageView) findViewById(R.id.bagpocket_1_image05)).setOnLongClickListener(imageLongClickListener);
		
		((ImageView) findViewById(R.id.bagpocket_1_Image02)).setBackgroundResource(R.drawable.fabricfield2);                                                                 
 		((ImageView) findViewById(R.id.bagpocket_1_Image03)).setBackgroundResource(R.drawable.fabricfield2);          
   		((ImageView) findViewById(R.id.bagpocket_1_Image04)).setBackgroundResource(R.drawable.fabricfield2);          
    	((ImageView) findViewById(R.id.bagpocket_1_image05)).setBackgroundResource(R.drawable.fabricfield2);  

		// All five slots share a single click listener instance and a single long-click listener
		// instance. Slots 2 to 5 also get the fabric background above, while slot 1 keeps the one
		// from the layout.
		listView = (ListView) findViewById(R.id.bagpocket_1_itemslist);
		listView.setOnItemClickListener(listClickListener);

		// Rods are shown first. The category must be set before loadItems and updateLabels, which
		// both branch on it.
		category = 1;

		loadItems();
		refreshList();
		updateLabels();
		updateImages();
	}

	@ Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Each call is wrapped on its own so a failure on the first does not skip the
		// second.
		try { unregisterReceiver(updateReceiver); } catch (Exception e) { }
		try { unregisterReceiver(infoReceiver); } catch (Exception e) { }
		// Also cancels the timeout timer so it cannot fire after the activity is gone.
		dismissWaitDialog();
		super.onDestroy();
	}

	@ Override
	protected void onResume() {
		context = this;
		super.onResume();
	}

	private void sendUpdateRequest() {
		// The reply comes back as a "jupdate/..." message, which handleMessage parses and uses to
		// rebuild every view.
		BroadcastSender.sendMessage(context, "jupdate");
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the flags overload exists, and RECEIVER_NOT_EXPORTED stops other apps from
		// sending to these receivers; older versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

}
