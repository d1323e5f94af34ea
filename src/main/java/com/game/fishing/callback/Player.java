/*
 * Playback contract implemented by FileMusicPlayer: start, stop, looping, status, release.
 */
package com.game.fishing.callback;

public interface Player {

	void start();

	void stop();

	void setLooping();

	boolean isPlaying();

	void release();
}
