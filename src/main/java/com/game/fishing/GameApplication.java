/*
 * Application object that builds a SoundManager over the app's assets at startup and offers a
 * gated logging path. log stamps a message with the current date, Base64-encodes it in URL-safe
 * form and queues it on a BatchLogger that is driven by the shared BackgroundExecutor. flushLog
 * pushes out whatever has been queued. Both methods do nothing unless external storage was mounted
 * when onCreate ran and loggingEnabled is true, and loggingEnabled starts out false.
 */
package com.game.fishing;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.game.mrr.sound.SoundManager;
import com.game.fishing.util.BackgroundExecutor;
import com.game.fishing.util.BatchLogger;

import java.util.Date;

public class GameApplication extends Application
{
	private final BatchLogger logger = new BatchLogger(new LogWriter(this),BackgroundExecutor.getInstance());
	boolean loggingEnabled = false;
	boolean storageMounted;
	public final SoundManager getSoundManager() { return soundManager; }
	private SoundManager soundManager;
	private static Context appContext;
	
	public final void log(String msg)
	{
		if (!storageMounted || !loggingEnabled) { return; }
		msg = String.format("%s: %s", new Date().toString(), msg);
        byte[] bytes = msg.getBytes();
        // The encoded text is what gets queued, not the dated plain message.
        msg = Base64.encodeToString(bytes, Base64.URL_SAFE); 
        logger.enqueue(msg);
	}
	
	/**
	 * сбросить накопленные записи логгера
	 */
	public final void flushLog()
	{
		if (!storageMounted || !loggingEnabled) { return; }
		logger.flush();		
	}
	
	@Override
	public void onCreate()
	{	
		super.onCreate();
		appContext = this.getApplicationContext();
		// Checked only here, once per process start.
		storageMounted =  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		soundManager = new SoundManager(this.getAssets());
	}

	@Override
	public void onLowMemory() {
		// Goes through log, so this entry is dropped whenever logging is off.
		log(String.format("Action:%s Info:%s", "Нехватка памяти", ""));
		super.onLowMemory();
		
	}
}
