/*
 * Short-effect contract implemented by SoundEffect: play at an integer volume, or unload.
 */
package com.game.fishing.callback;

public interface Sound {

	void unload();

	void play(int volume);
}
