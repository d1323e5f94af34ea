package com.game.fishing.util;

import com.game.mrr.sound.SoundManager;

import java.util.TimerTask;

/**
 * Rebuilds the database when needed, then releases the sounds even if that throws.
 */
final class DatabaseResetTask extends TimerTask {

	final FishDatabase database;
	final SoundManager sound;

	DatabaseResetTask(FishDatabase database, SoundManager sound) {
		this.database = database;
		this.sound = sound;
	}

	@Override
	public final void run() {
		try {
			if (database != null) {
				database.prepareDatabase();
			}
		} catch (Exception exc) {
		}
		sound.release();
	}
}
