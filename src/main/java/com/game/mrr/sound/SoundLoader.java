/*
 * Opens audio assets by path. Short effects go into one shared SoundPool and are returned as
 * SoundEffect. Music is returned as a FileMusicPlayer with its own MediaPlayer. Any failure
 * becomes a RuntimeException naming the asset.
 */
package com.game.mrr.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.game.fishing.callback.Player;
import com.game.fishing.callback.Sound;

public final class SoundLoader {

	AssetManager assets;
	SoundPool pool;

	public SoundLoader(AssetManager assets) {

		this.assets = assets;
		// Up to 20 effects can sound at once, all on the music stream.
		pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	public final Sound loadSound(String name) {

		try {
			AssetFileDescriptor fd = assets.openFd(name);
			int soundId = pool.load(fd, 0);
			fd.close();
			return new SoundEffect(pool, soundId);
		} catch (Exception e) {
			throw new RuntimeException("Невозможно загрузить звук - " + name);
		}
	}

	public final Player loadMusic(String name) {

		try {
			AssetFileDescriptor afd = assets.openFd(name);

			// FileMusicPlayer takes ownership of the descriptor and closes it itself.
			return new FileMusicPlayer(afd);
		} catch (Exception e) {
			throw new RuntimeException("\u0420\u045c\u0420\u00b5\u0420\u0406\u0420\u0455\u0420\u00b7\u0420\u0458\u0420\u0455\u0420\u00b6\u0420\u0405\u0420\u0455 \u0420\u00b7\u0420\u00b0\u0420\u0456\u0421\u0402\u0421\u0453\u0420\u00b7\u0420\u0451\u0421\u201a\u0421\u040a \u0420\u0458\u0421\u0453\u0420\u00b7\u0421\u2039\u0420\u0454\u0421\u0453 - " + name);
		}
	}
}
