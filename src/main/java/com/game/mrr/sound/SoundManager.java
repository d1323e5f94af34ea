/*
 * Loads the game's eight effects and three music tracks from the sound asset folder at
 * construction and exposes them as public fields. Release unloads every effect, releases every
 * player and then the pool, and marks the set as unloaded. After that the fields still point at
 * released objects until ensureLoaded builds a fresh loader, pool and objects and replaces them.
 */
package com.game.mrr.sound;

import android.content.res.AssetManager;

import com.game.fishing.callback.Player;
import com.game.fishing.callback.Sound;

public final class SoundManager {

	private AssetManager assets;
	private boolean loaded;

	private SoundLoader loader;
	public Sound clickSound;
	public Sound dinSound;
	public Sound breakSound;
	public Sound plushSound;
	public Sound poplSound;
	public Sound fishSound;
	public Sound leskaSound;
	public Sound kassaSound;
	public Player katushkaMusic;
	public Player dayMusic;
	public Player nightMusic;

	public SoundManager(AssetManager assets) {

		this.assets = assets;
		// A missing or unreadable asset throws from loadSounds, so construction fails rather than
		// leaving any field unset.
		loadSounds();
		loaded = true;
	}

	private void loadSounds() {

		this.loader = new SoundLoader(assets);
		clickSound = loader.loadSound("sound/click.mp3");
		dinSound = loader.loadSound("sound/din.mp3");
		breakSound = loader.loadSound("sound/breakspin.mp3");
		plushSound = loader.loadSound("sound/plush.mp3");
		poplSound = loader.loadSound("sound/poklpopl.mp3");
		fishSound = loader.loadSound("sound/fish.mp3");
		leskaSound = loader.loadSound("sound/leskabreak.mp3");
		kassaSound = loader.loadSound("sound/kassa.mp3");
		katushkaMusic = loader.loadMusic("sound/katushka.mp3");
		dayMusic = loader.loadMusic("sound/day.mp3");
		nightMusic = loader.loadMusic("sound/night.mp3");
	}

	public final void ensureLoaded() {

		if (!loaded) {
			loadSounds();
			loaded = true;
		}
	}

	public final void release() {

		loaded = false;
		if (clickSound != null) {
			clickSound.unload();
		}
		if (dinSound != null) {
			dinSound.unload();
		}
		if (plushSound != null) {
			plushSound.unload();
		}
		if (poplSound != null) {
			poplSound.unload();
		}
		if (leskaSound != null) {
			leskaSound.unload();
		}
		if (kassaSound != null) {
			kassaSound.unload();
		}
		if (katushkaMusic != null) {
			katushkaMusic.release();
		}
		if (breakSound != null) {
			breakSound.unload();
		}
		if (fishSound != null) {
			fishSound.unload();
		}
		if (dayMusic != null) {
			dayMusic.release();
		}
		if (nightMusic != null) {
			nightMusic.release();
		}
		// The pool is released last because each SoundEffect.unload above still needs it to be
		// alive.
		if (loader != null) {
			loader.pool.release();
		}
	}
}
