package com.game.fishing.util;

import java.util.TimerTask;

/**
 * Rebuilds the database when needed, then calls Media.release even if that throws.
 */
final class DatabaseResetTask extends TimerTask {

	@Override
	public final void run() {
		try {
			if (Media.database != null) {
				Media.database.prepareDatabase();
			}
		} catch (Exception exc) {
		}
		Media.release();
	}
}
