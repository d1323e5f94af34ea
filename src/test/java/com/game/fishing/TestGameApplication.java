/*
 * Before handing over to GameApplication.onCreate, gives every media source a 300 ms duration with
 * no preparation delay and creates the databases folder, so both are ready for startup.
 */
package com.game.fishing;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's own application, with what a device gives it before it starts: media info for its
 * sound files (Robolectric has no decoder) and the data folder FishDatabase writes to.
 */
public class TestGameApplication extends GameApplication {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
		new File("/data/data/com.game.mrr/databases").mkdirs();
		super.onCreate();
	}
}
