/*
 * Runs the login screen: it starts the time and socket services, loads saved credentials and
 * settings into GameSettings, and moves the player on to the baza activity once the server has
 * accepted them. Auth(View) checks the form and the network, shows a progress dialog with a
 * 10-second timeout, hashes the password, and then either asks for a connection or repeats the
 * handshake on an open socket. Server replies reach handleServerMessage, which moves through three
 * steps in order: "Connection ok" sends the aauth request, an aauth reply sets the login flags and
 * asks for gettime, and gettime sets GameClock and opens baza. The authInProgress flag and the
 * static GameSettings fields carry state between these steps.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;
import com.game.fishing.util.PasswordHasher;
import com.game.fishing.util.ProgressDialog;
import com.game.fishing.util.ToastHelper;

import java.util.Timer;

public class Auth extends GameActivity{
	
	ProgressBar progressBar;	
	public Context context;
	ProgressDialog progressDialog;
	/**
	 * Blocks a second Auth call while one is running; it is set at the start of Auth and cleared
	 * on a failed check, a failed login, onStop and onDestroy.
	 */
	boolean authInProgress;
	GameApplication app;
	/**
	 * Holds at most one pending timeout: showProgress replaces it and hideProgress cancels it.
	 */
	Timer timeoutTimer;

	/**
	 * Host and port for the IP dialog and for sendConnection; the dialog fills in its fields only
	 * when this splits into four dot-separated parts.
	 */
	String ipAddress = "";
	int port = 3000;	

	Handler	handler = new Handler();	
	
	BroadcastReceiver updateReceiver = new AuthReceiver(this);
	BroadcastReceiver infoReceiver = new AuthInfoReceiver(this);

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Builds without FLAG_DEBUGGABLE return true without inflating anything, so the IP config
		// menu exists only in debuggable builds.
		boolean releaseVersion = 
				 ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
		if (releaseVersion) {
			return true;
		} else {
			getMenuInflater().inflate(R.menu.ipconfigmenu, menu);
			return super.onCreateOptionsMenu(menu);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(GameSettings.effectsEnabled)
		{
			sound.clickSound.play(GameSettings.soundVolume);
		}
		
		switch (item.getItemId()) {
		
		case R.id.item1:
			final Dialog dialog = new Dialog(context, R.style.FullDialog);
			dialog.setContentView(R.layout.ipconfig);
			
			final TextView ip1	= (TextView) dialog.findViewById(R.id.ip1);			
			final TextView ip2	= (TextView) dialog.findViewById(R.id.ip2);
			final TextView ip3	= (TextView) dialog.findViewById(R.id.ip3);
			final TextView ip4	= (TextView) dialog.findViewById(R.id.ip4);
			final TextView tport	= (TextView) dialog.findViewById(R.id.port);
			
			final Button btnConnect	= (Button) dialog.findViewById(R.id.ipconfig_connect);
			
			String[] ipBytes = ipAddress.split("\\.");
			if(ipBytes.length == 4)
			{				
				ip1.setText(ipBytes[0]);
				ip2.setText(ipBytes[1]);
				ip3.setText(ipBytes[2]);
				ip4.setText(ipBytes[3]);
				tport.setText(String.valueOf(port));
			}				
			
			btnConnect.setOnClickListener(new AddressSubmitListener(this, ip1, ip2, ip3, ip4, tport, btnConnect, dialog));
			dialog.show();
			return true;			
		default:
			return super.onOptionsItemSelected(item);
		}
	}		
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// On API levels above HONEYCOMB_MR1 this lifts every StrictMode thread check for the main
		// thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);           
        }
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.authform);								
		context = this; 
		app=(GameApplication) getApplication();			
		// Both services are started before the connected and logged-in check below, so on a first
		// launch that check sees whatever state SocketService holds at this point.
		startService(new Intent(this, TimeService.class));
		startService(new Intent(this, SocketService.class));		
		BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));				
		final EditText name = (EditText) findViewById(R.id.playerName);
		final EditText pass = (EditText) findViewById(R.id.playerPasswords);
		progressBar	= (ProgressBar) findViewById(R.id.private_room_progress2);			
		GameSettings.loadCredentials(this);
		GameSettings.loadSettings(this);
		GameSettings.loadFood(this);
		GameSettings.loadHunger(this);
		name.setText(GameSettings.playerName);
		pass.setText(GameSettings.playerPassword);		
		
		Inventory.reset();		
				
		final TextView authReg = (TextView) findViewById(R.id.auth_reg);								
		
		authReg.setOnClickListener(new ShowDialogClickListener(this));
		// An open and authorised session skips the form: it asks for the time and opens baza, then
		// unregisters so that later update broadcasts are not handled here.
		if(SocketService.connected && GameSettings.isLoggedIn)
		{				
			BroadcastSender.sendMessage(this, "gettime");
			Intent base = new Intent(this, baza.class);
			startActivity(base);	
			unregisterReceiver(updateReceiver);
		}
		
		sound.ensureLoaded();
		
		authInProgress = false;
		sound.nightMusic.stop();
		sound.dayMusic.stop();
		sound.katushkaMusic.stop();
	}
	
	@Override
	protected void onResume() {
		try
		{
			// The update receiver is registered again on every resume, and any exception from
			// doing so is ignored.
			BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));			
		}
		catch(Exception ex){}
		BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));
		GameSettings.isStealth = false;	
		context = this;
		super.onResume();
	}		

	@Override
	protected void onPause() {
		// Info messages are toasted only while this screen is in front.
		unregisterReceiver(infoReceiver);
		super.onPause();
	}
		
	final void hideProgress()
	{	
		try
		{
			// The try also covers a null timer, which happens when no progress has been shown yet.
			timeoutTimer.cancel();	
		}
		catch(Exception ex){}			
		if(progressDialog != null)
		{				
			progressDialog.dismiss();							
		}
		progressDialog 	= 	null;
	}
	
	private void showProgress(String message)
	{	
		// Dismisses the old dialog and timer first, so only one dialog and one timeout are live at
		// a time.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(timeoutTimer != null)
		{
			try
			{
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			catch(Exception ex){}
		}
		this.progressDialog 	= 	ProgressDialog.show(this, "Ждите", message);	
		
		this.timeoutTimer = new Timer();
		// If no reply arrives within 10000 ms (10 s), AuthTimeoutTask runs.
		this.timeoutTimer.schedule(new AuthTimeoutTask(this), 10000);						
	}

	/**
	 * Stops both services, unregisters the update receiver, logs the exit and ends the whole
	 * process.
	 */
	public void ExitButton(View v){
		
		if(GameSettings.effectsEnabled)
		{
			sound.clickSound.play(GameSettings.soundVolume);
		}
		
		Intent tio=new Intent(this, TimeService.class);
		this.stopService(tio);
		Intent intent=new Intent(this, SocketService.class);
		this.stopService(intent);
		this.unregisterReceiver(updateReceiver);
		app.log(String.format("Action:%s Info:%s", "Выход из игры", "..."));
		System.exit(0);
	}	 

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		try
		{
			this.unregisterReceiver(updateReceiver);
		}
		catch(Exception ex){}		
		authInProgress = false;
		app.flushLog();						
		sound.release();		
		hideProgress();
		super.onDestroy();
	}		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key also ends the process after stopping the services, but unlike ExitButton it
	    // neither unregisters nor logs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {		
			Intent tio=new Intent(this, TimeService.class);
			this.stopService(tio);
			Intent intent=new Intent(this, SocketService.class);
			this.stopService(intent);	      
		    System.exit(0);
    	}
    	return super.onKeyDown(keyCode, event);
	}	
	
	public void Auth(View v)
	{
		if(!authInProgress)
		{
			authInProgress = true;
			EditText playerName = (EditText)findViewById(R.id.playerName);
			EditText playerPass	= (EditText)findViewById(R.id.playerPasswords);
			
			// A name needs at least 2 characters and a password at least 1; each failed check
			// clears authInProgress so the player can try again.
			if(playerName.getText().length()<2){
				ToastHelper.showToast(this, "Введите логин");
				authInProgress = false;
				return;
			}
			else if(playerPass.getText().length()<=0){
				ToastHelper.showToast(this, "Введите имя");
				authInProgress = false;
				return;
			}

			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();		
			// Without an active connected network the attempt stops before any progress dialog or
			// timer is created.
			boolean hasConnection = netInfo != null && netInfo.isConnected() == true;
			
			if(!hasConnection)
			{
				ToastHelper.showToast(this, "Нет доступа к сети Интернет");
				authInProgress = false;
				return;
			}		
			
			showProgress("Соединение");
			
			// The uppercased hash goes into GameSettings together with the name and raw password;
			// the aauth request and saveCredentials read them from there.
			PasswordHasher hasher 		= 	new PasswordHasher();
			hasher.update(playerPass.getText().toString());		
			GameSettings.playerName 	= 	playerName.getText().toString();
			GameSettings.passwordHash 	= 	hasher.getHash().toUpperCase();
			GameSettings.playerPassword =	playerPass.getText().toString();
			
			app.log(String.format("Action:%s Info:%s", "Авторизация", ""));
			
			// Not connected: the IP dialog's button connects to ipAddress:port, and any other view
			// broadcasts connectAction. Connected but not logged in: the connect_ok string is
			// passed through handleServerMessage as if the server had sent it. Connected and
			// logged in: only the time is requested.
			if(!SocketService.connected)
			{
				if(v.getId() == R.id.ipconfig_connect)
				{
					app.log(String.format("Action:%s Info:%s", "Подключение по IP", ipAddress));
					BroadcastSender.sendConnection(context, ipAddress, port);
				}		
				else
				{
					sendBroadcast(new Intent(BroadcastSender.connectAction));			
				}
			}		
			else
			{
				if(!GameSettings.isLoggedIn)
				{
					app.log(String.format("Action:%s Info:%s", "Повторная попытка авторизации", "Соединение установлено, но нет аторизации"));
					handleServerMessage(getString(R.string.connect_ok));
				}		
				else if(SocketService.connected && GameSettings.isLoggedIn)
				{
					app.log(String.format("Action:%s Info:%s", "Повторная попытка авторизации", "Соединение установленно и пройдена авторизация"));
					BroadcastSender.sendMessage(context, "gettime");
				}
			}			
		}			
	}		
	public final void handleServerMessage(String message) {		
		
		// Fields are separated by '/', so for example "gettime/14/30/2" becomes
		// ["gettime","14","30","2"]; each following if tests field 0 on its own.
		final String[] splitMessage	= 	message.split("\\/");	
		
		if(splitMessage[0].equals("Connection ok")){			
			hideProgress();			
			String versionName = "1";
			try 
			{
				PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);	
				versionName	= 	pInfo.versionName;
			} 
			catch (PackageManager.NameNotFoundException e){}			
			app.log(String.format("Action:%s Info:%s", "Авторизация игрока", GameSettings.playerName));
			showProgress("Авторизация");
			BroadcastSender.sendMessage(this, "aauth/"+GameSettings.playerName+"/"+GameSettings.passwordHash+"/1.0.2.5/"+versionName );
		}
		if(splitMessage[0].equals("aauth")){			
			hideProgress();
			
			// "not possible" is tested before parseInt, which would throw on that text.
			if(splitMessage[1].equals("not possible"))
			{
				authInProgress = false;
				BroadcastSender.sendAlert(context, "");
				GameSettings.hasPolice = false;
				GameSettings.isLoggedIn = false;
				authInProgress = false;
				ToastHelper.showToast(context, "Ошибка входа, попробуйте выйти из игры и зайти снова");
				return;
			}		
			// Code 0 logs in a normal player and -1 logs in with hasPolice set; both save the
			// credentials and request the time. Any other code shows field 2 as the error, so
			// "aauth/3/text" toasts "text".
			switch(Integer.parseInt(splitMessage[1]))
			{
				case 0:
					GameSettings.hasPolice = false;
					GameSettings.isLoggedIn = true;
					GameSettings.saveCredentials(this);
					ToastHelper.showToast(context, "Привет, "+ GameSettings.playerName + ".\n" +	"Хорошего Вам клева!");
					BroadcastSender.sendMessage(context, "gettime");	
					app.log(String.format("Action:%s Info:%s", "Авторизация", "пройдена Тип:User"));
					break;
				case -1:
					GameSettings.hasPolice = true;
					GameSettings.isLoggedIn = true;
					GameSettings.saveCredentials(this);
					ToastHelper.showToast(context, "Привет, "+ GameSettings.playerName + ".\n" +	"Хорошего Вам клева!");
					BroadcastSender.sendMessage(context, "gettime");	
					app.log(String.format("Action:%s Info:%s", "Авторизация", "пройдена Тип:Admin"));
					break;
				default:
					GameSettings.hasPolice = false;
					GameSettings.isLoggedIn = false;
					authInProgress = false;
					ToastHelper.showToast(context, splitMessage[2]);
					app.log(String.format("Action:%s Info:%s", "Ошибка авторизации", splitMessage[2]));
					break;
			}
		}
		if(splitMessage[0].equals("gettime")){			
			// Fields 1 to 3 are the hour, the minute and the day index, so "gettime/14/30/2" sets
			// 14:30 on day 2 before baza opens.
			GameClock.setHour(Integer.parseInt(splitMessage[1]));
			GameClock.setMinute(Integer.parseInt(splitMessage[2]));
			GameClock.setDayIndex(Integer.parseInt(splitMessage[3]));
			Intent base = new Intent(this, baza.class);
			this.startActivity(base);	
			this.unregisterReceiver(updateReceiver);
		}				
	}
	
	@Override
	public void onStop()
	{
		// Clears the guard so that the form accepts a new attempt when the screen returns.
		authInProgress = false;
		super.onStop();
	}

	/**
	 * True only when the text parses as an integer from 0 to range inclusive: with range 255,
	 * "255" passes, while "256", "-1" and "abc" fail.
	 */
	static boolean isInRange(TextView tv, int range) {
		int value = -1;
		boolean result = false;
		try {
			value = Integer.parseInt(tv.getText().toString());
			result = value >= 0 && value <= range;
		} catch (Exception ex) {
		}
		return result;
	}
}
