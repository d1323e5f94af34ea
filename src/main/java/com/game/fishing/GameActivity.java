/*
 * Base for the game screens. It gets the shared SoundManager from GameApplication before the
 * platform onCreate, so subclasses can use sound right away, and it reports each start and stop to
 * EasyTracker analytics.
 */
package com.game.fishing;

import android.app.Activity;
import android.os.Bundle;

import com.game.mrr.sound.SoundManager;
import com.google.analytics.tracking.android.EasyTracker;

public abstract class GameActivity extends Activity {
	
	protected SoundManager sound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sound = ((GameApplication) getApplication()).getSoundManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
