/*
 * Start screen shown full screen without a title bar. On creation it prepares the fish database,
 * starts the title image and text animations, and logs a game-start event. Its tap handler opens
 * the Auth screen and finishes this one.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.util.FishDatabase;

/**
 * Заставка
 */

public class splash extends GameActivity
{
	GameApplication gameApplication;
	
	
	public void Screentap(View v)
	{
		Intent i = new Intent(splash.this, com.game.fishing.Auth.class);
		// CLEAR_TOP removes activities above an existing Auth instance, and finish then closes the
		// splash so Back cannot return to it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        gameApplication = (GameApplication)this.getApplication();
        setContentView(R.layout.splash);
        
        // The database is prepared synchronously, before the animations are attached.
        FishDatabase fishDb = new FishDatabase(splash.this);
        fishDb.prepareDatabase();
		
		ImageView splashImage = (ImageView)this.findViewById(R.id.titleimage);
		splashImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_animation));

		TextView textVal = (TextView)this.findViewById(R.id.toast_textfield);
		textVal.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_animation));
			
		// Runs on every onCreate, so a recreated splash logs the event again.
		gameApplication.log(String.format("Action:%s Info:%s", "GameStart", "-"));
	}
}
