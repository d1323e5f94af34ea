/*
 * Lists tournaments and lets the player view one, see its entrants and sign up, all through
 * request/reply messages. Each request goes out after showLoading, which opens a progress dialog
 * and arms a 10-second TourTimeoutTask. Each reply arrives in handleReply, which calls hideLoading
 * and then acts on the tag. Tournament headers fill the list, whose item clicks go to
 * TourItemClickListener. A "gettourinfo" reply builds tourDialog, whose buttons lead to the
 * "tourplayers" and "register" replies. currentTour supplies the name shown in the description
 * dialog and in the sign-up toast.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class NewsPaperTour extends GameActivity{
	
	public Context activity;

	ProgressDialog progressDialog;
	/**
	 * onCreate's showLoading replaces this with a fresh Timer before any task is scheduled.
	 */
	Timer timer = new Timer(true);
	/**
	 * Header entries, each a "#"-separated record. handleReply appends to this list and never
	 * clears it.
	 */
	List<String> data = new ArrayList<String>();
	BroadcastReceiver updateReceiver = new TourMessageReceiver(this);
	BroadcastReceiver infoReceiver = new TourToastReceiver(this);
	BroadcastReceiver clockReceiver = new TourClockReceiver(this);
	
	String tourId="";
	// текущий турнир
	String currentTour="";
	/**
	 * Created anew for each "gettourinfo" reply; its buttons get their listeners there.
	 */
	Dialog tourDialog;
	    
  /**
   * Dismisses any open dialog first so only one is shown. The timer is recreated because a
   * cancelled Timer refuses new tasks. TourTimeoutTask fires after 10000 ms unless hideLoading
   * cancels it.
   */
  final void showLoading(String mes){
		if (progressDialog!=null) 
			{progressDialog.dismiss();
			 progressDialog=null;}
		progressDialog = ProgressDialog.show(this, "Ждите", mes);
		timer.cancel();
		timer = new Timer();
		timer.schedule(new TourTimeoutTask(this), 10000);
};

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
	 * Fields 1, 2 and 3 of each entry give the name, the entrant count and the start. Field 0 is
	 * not shown.
	 */
	private List<Map<String, String>> createAdapterList(){
			List<Map<String, String>> adapterList = new ArrayList<Map<String,String>>();
			Map<String, String> m ;
			String [] sparts;
			for (String t:data){
				m = new HashMap<String, String>();
				sparts = t.split("\\#");
				m.put("name", sparts[1]);
				m.put("count", "записалось - " + sparts[2]);
				m.put("date", "начало - " + sparts[3]);
				adapterList.add(m);
			}
			return adapterList;
		}
	
	//отображение списка пользователей, которые записались на турнир.
	private void showPlayers(String[] params){
		hideLoading();
		if (!params[1].equals("ok"))
			;
		else{
			Dialog d = new Dialog(this,R.style.FullHeightDialog);
			String list = "";
			for (int i = 2; i<params.length; i++){
				if (params[i].length()>0)
					list = list+params[i]+"\r\n";
			}
			// With no names left, a placeholder text is shown instead of an empty dialog.
			if (list.length() == 0) list = "Записавшихся нет";
			d.setTitle("Список участников турнира");
			d.setContentView(R.layout.dialog_tourusers);
			TextView tv = (TextView)d.findViewById(R.id.dialog_tourusers_text);
			tv.setText(list);
			d.show();
		}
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
	 * The reply splits on "/"; index 0 is the tag and index 1 the status or first field. Tags are
	 * tested one after another, but only one can match. "jupdate/" is 8 characters, which is why
	 * the inventory payload starts at index 8.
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
		// Обработка какие турниры есть.
		if (param[0].equals("gettourheaders"))
		{
			hideLoading();
			if (!param[1].equals("notour"))
			{
				// Every "/" field except the tag and those of length 0 or 1 becomes an entry. A
				// field made of a single character is therefore dropped.
				for (String t:param){
					if (!t.equals("gettourheaders") & (t.length() > 1))
						data.add(t);
				}
				ListView lv = (ListView)findViewById(R.id.newspaper_tour_list);
				lv.setAdapter(new SimpleAdapter (this,createAdapterList(),R.layout.news3row,new String[]{"name","count","date"},new int []{R.id.news3row_bigtext,R.id.news3row_smolltext,R.id.news3row_smolltext2}));
				lv.setOnItemClickListener(new TourItemClickListener(this));
			}
		};
		// Обработка описания турнира
		if (param[0].equals("gettourinfo"))
			{
			hideLoading();
			if (!param[1].equals("noinfo"))
			{
				// The description is one "/" field with four "#" parts: arbiter, start, end and
				// message text.
				String [] tourparam = param[1].split("\\#");
				
				String author="Арбитр:" + tourparam[0];
				String time="Начало: " + tourparam[1];
				String timefinish = "Окончание: " + tourparam[2];
				String mess = tourparam[3];
				
				tourDialog = new Dialog(this,R.style.FullHeightDialog);
				tourDialog.setContentView(R.layout.tour_registr);
				tourDialog.setTitle("Описание турнира");
				TextView tour_name = (TextView)tourDialog.findViewById(R.id.tour_register_name);
				tour_name.setText(currentTour);
				TextView tour_author = (TextView)tourDialog.findViewById(R.id.tour_register_arbitr);
				tour_author.setText(author);
				TextView tour_time = (TextView)tourDialog.findViewById(R.id.tour_register_start);
				tour_time.setText(time);
				TextView tour_timefinish = (TextView)tourDialog.findViewById(R.id.tour_register_end);
				tour_timefinish.setText(timefinish);
				TextView tour_mess = (TextView)tourDialog.findViewById(R.id.tour_register_mess);
				tour_mess.setText(mess);
				tourDialog.show();
				
				Button playersButton = (Button)tourDialog.findViewById(R.id.tour_register_view);
				playersButton.setOnClickListener(new TourPlayersClickListener(this));
				Button registerButton = (Button)tourDialog.findViewById(R.id.tour_registrer_reg);
				registerButton.setOnClickListener(new TourRegisterClickListener(this));

			}
		}
		if (param[0].equals("tourplayers"))
		{
			showPlayers(param);
		}	
		// Any status other than "not possible" counts as success and names currentTour in the
		// toast.
		if (param[0].equals("register"))
		{
			hideLoading();
			if (param[1].equals("not possible"))
			{
				ToastHelper.showToast(this, "Запись не возможна. Видимо, турнир начался, либо вы уже записаны.");
			}
			else
			{
				ToastHelper.showToast(this, "Поздравляем. Вы записались на турнир " + currentTour);
			}
		}	
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags( 
        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.newspaper_tour);
        activity = this;
        
        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
    	BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
    	BroadcastSender.register(this, clockReceiver, new IntentFilter(BroadcastSender.tickAction));
        
        // The dialog and timeout are set up before the request goes out, so a fast reply still
        // finds something to hide.
        showLoading("Обновление");
        BroadcastSender.sendMessage(this, "gettourheaders");
    }
    
    
    @Override
    protected void onDestroy(){
    	// Each unregister has its own try, so one failure does not skip the rest or hideLoading.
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
    
    /**
     * Takes a View so it can serve as a button click handler; it only closes the screen.
     */
    public void toBack(View v){
    	finish();
    }


}
