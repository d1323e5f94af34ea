/*
 * Plays or unloads one sound held in a shared SoundPool, identified by the id that the pool
 * returned.
 */
package com.game.mrr.sound;

import android.media.SoundPool;
import android.util.Log;

import com.game.fishing.callback.Sound;

public final class SoundEffect implements Sound {

	SoundPool pool;
	int soundId;

	public SoundEffect(SoundPool pool, int soundId) {

		this.pool = pool;
		this.soundId = soundId;
	}

	@Override
	public final void unload() {

		pool.unload(soundId);
	}

	@Override
	public final void play(int volume) {

		// SoundPool volumes span 0.0 to 1.0, so 0 mutes and 1 is full volume; it plays once at
		// normal rate.
		pool.play(soundId, volume, volume, 0, 0, 1.0F);
	}

	@Override
	protected final void finalize() throws Throwable {

		Log.i(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}
}
