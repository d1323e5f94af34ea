/*
 * Wraps an Android MediaPlayer around one asset to serve as a Player. The constructor only sets
 * the data source. Preparing happens lazily inside start whenever the prepared flag is false.
 * Stop, onCompletion and release clear that flag, so the next start prepares again, as MediaPlayer
 * requires after stopping.
 */
package com.game.mrr.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.game.fishing.callback.Player;

public final class FileMusicPlayer implements MediaPlayer.OnCompletionListener, Player {

	private MediaPlayer player;
	private AssetFileDescriptor descriptor;
	private boolean prepared = false;

	public FileMusicPlayer(AssetFileDescriptor fd) {

		player = new MediaPlayer();
		this.descriptor = fd;
		try {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.setOnCompletionListener(this);
			// MediaPlayer lets the caller close the descriptor once setDataSource returns, so the
			// asset descriptor is closed right here.
			fd.close();
		} catch (Exception e) {
			throw new RuntimeException("Невозможно загрузить звуковой файл");
		}
	}

	@Override
	public final void start() {

		if (!player.isPlaying()) {
			try {
				synchronized (this) {
					if (!prepared) {
						player.prepare();
					}
					player.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void stop() {

		synchronized (this) {
			if (player.isPlaying()) {
				player.stop();
			}
			synchronized (this) {
				prepared = false;
			}
		}
	}

	@Override
	public final synchronized void setLooping() {

		player.setLooping(true);
	}

	@Override
	public final synchronized boolean isPlaying() {

		return player.isPlaying();
	}

	@Override
	public final synchronized void release() {

		if (player.isPlaying()) {
			player.stop();
		}
		player.release();
		prepared = false;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		player.stop();
		synchronized (this) {
			prepared = false;
		}
	}
}
