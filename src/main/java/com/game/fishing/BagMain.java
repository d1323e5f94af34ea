/*
 * Shows the bag screen as full-screen tabs. onCreate takes the shared sound manager from
 * GameApplication, sets up the TabHost, attaches a TabChangeListener and then fills the tabs in
 * the background through LoadTabsTask, so they appear after onCreate returns. createTabView builds
 * each tab's image indicator, and onDestroy removes all tabs before the activity is torn down.
 */
package com.game.fishing;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.game.mrr.sound.SoundManager;

/**
 * Bag activity supply with tabs for this game. 
 */
public class BagMain extends TabActivity {
	
	Context context;
	TabHost tabHost;
	protected SoundManager sound;

	/**
	 * Inflates a tab indicator view showing the given image.
	 */
	static View createTabView(Context context, int imageResource) {
		View view = LayoutInflater.from(context).inflate(R.layout.customtab, null);
		((ImageView) view.findViewById(R.id.customtab_image)).setImageResource(imageResource);
		return view;
	}

	@Override
	protected void finalize() throws Throwable {
		// Logs when the garbage collector finalizes this activity instance.
		Log.i(this.getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.context = this;
		setContentView(R.layout.bag_main);		
		
		sound = ((GameApplication) getApplication()).getSoundManager();

		tabHost					=	getTabHost();
		// setup() runs before the listener is attached and before LoadTabsTask adds any tab.
		tabHost.setup();
		
		tabHost 			.setOnTabChangedListener(new TabChangeListener(this));
		
		new LoadTabsTask(this).execute((Void) null);
	}	

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Tabs are cleared before super.onDestroy() runs.
		tabHost.clearAllTabs();
		super.onDestroy();
	}	
}
