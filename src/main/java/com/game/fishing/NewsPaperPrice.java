/*
 * Shows fish prices fetched through the app's broadcast messaging. onCreate registers three
 * receivers, opens a progress dialog, arms a 10-second PriceTimeoutTask and sends "getprice".
 * handleReply then closes the dialog and either reloads the inventory or fills the ListView from
 * data via createAdapterList. hideLoading is shared by the reply path, returnToAuth and onDestroy.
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
import java.util.Map;
import java.util.Timer;

public class NewsPaperPrice extends GameActivity{

	ProgressDialog progressDialog;
	
	BroadcastReceiver updateReceiver = new PriceMessageReceiver(this);
	BroadcastReceiver infoReceiver = new PriceToastReceiver(this);
	BroadcastReceiver clockReceiver = new PriceClockReceiver(this);
	/**
	 * onCreate cancels this and installs a fresh Timer, because a cancelled Timer accepts no new
	 * tasks.
	 */
	Timer timer = new Timer(true);
	public Context activity;
	/**
	 * Price entries, each a "/"-separated record read by createAdapterList.
	 */
	List<String> data = new ArrayList<String>();
	
	/**
	 * Cancels the pending timeout and closes the progress dialog. Because the field is nulled, a second
	 * call only repeats the timer cancel.
	 */
	final void hideLoading(){
		try{
			timer.cancel();
		}
		catch (Exception e) {}
		if (progressDialog!=null){
			progressDialog.dismiss();}
			progressDialog=null;
		};
	
	/**
	 * Each entry splits on "/" into name, counted weight in grams, portion in grams, price and
	 * grams per experience point. Weights over 1000 g show in kilograms, so 1500 gives "1.5 кг."
	 * while 1000 stays "1000 гр.".
	 */
	private List<Map<String, String>> createAdapterList(){
		List<Map<String, String>> adapterList = new ArrayList<Map<String,String>>();
		Map<String, String> m ;
		String [] sparts;
		for (String t:data){
			m = new HashMap<String, String>();
			sparts = t.split("\\/");
			m.put("fish", sparts[0]);
			m.put("field1", "зачетный вес: " + ((Integer.parseInt(sparts[1]) > 1000) ? (String.valueOf(((float)Integer.parseInt(sparts[1]))/1000) +" кг.") : String.valueOf(Integer.parseInt(sparts[1])) + " гр."));
			m.put("field2", "цена: " + sparts[3] +"руб. за " + sparts[2] + "гр.");
			m.put("field3", "грамм за очко опыта: " + sparts[4]);
			adapterList.add(m);
		}
		return adapterList;
	}

	/**
	 * Clears loading state, starts Auth with CLEAR_TOP so activities above an existing Auth are
	 * dropped, and finishes this screen.
	 */
	public final void returnToAuth(){
		hideLoading();
		Intent i = new Intent(this,Auth.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	
	/**
	 * The reply is split on "/" only to read its tag and status. The payload is then cut off by
	 * prefix length: "jupdate/" is 8 characters and "getprice/" is 9.
	 */
	public final void handleReply(String message){
		String [] param = message.split("\\/");
		if (param[0].equals("jupdate"))
		{
			hideLoading();
			Inventory.parse(message.substring(8));
			if (!(Inventory.getRawData().length() > 0))
				BroadcastSender.sendInfo(this, "Ошибка обновления");
		};
		if (param[0].equals("getprice"))
		{
			hideLoading();
			if (!param[1].equals("not possible"))
			{
				// Entries are separated by "#" and keep their inner "/" fields, so the tail is
				// split again instead of reusing param.
				data = Arrays.asList(message.substring(9).split("\\#"));
				ListView lv = (ListView)findViewById(R.id.news_prace_list);
				lv.setAdapter(new SimpleAdapter (this,createAdapterList(),R.layout.news_price_row,new String[]{"fish","field1","field2","field3"}, 
						new int []{R.id.news_price_row_bigtext,R.id.news_price_row_text1,R.id.news_price_row_text2,R.id.news_price_row_text3}));
			}
		};
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags( 
        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.newspaper_price);
        activity = this;
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
    	BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
    	BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
        if (progressDialog!=null) 
			{progressDialog.dismiss();
			 progressDialog=null;}
		progressDialog = ProgressDialog.show(this, "Ждите", "Обновление");
		timer.cancel();
		timer = new Timer();
		// Unless a reply calls hideLoading within 10000 ms, PriceTimeoutTask runs.
		timer.schedule(new PriceTimeoutTask(this), 10000);
        BroadcastSender.sendMessage(this, "getprice");
    }

    @Override
    protected void onDestroy(){
    	// Each unregister has its own try, so one failure does not skip the other receivers or
    	// hideLoading.
    	try{
			unregisterReceiver(updateReceiver);
		}
		catch (Exception e) {}
		try{
			unregisterReceiver(infoReceiver);
		}
		catch (Exception e) {}
		try{
			unregisterReceiver(clockReceiver);
		}
		catch (Exception e) {}
		hideLoading();
		super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	activity = this;
    	super.onResume();
    }

}
