/*
 * registerListener sets the callback that an escape runs. Because spawn always disarms before it
 * may rearm, only the most recent spawn can fire. The timer thread is created on the first armed
 * escape and kept until shutdown; a spawn after shutdown creates a new one.
 */
package com.game.fishing.util;

import com.game.fishing.callback.Task;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lets a hooked fish get away. spawn arms at most one escape at a time on a daemon timer thread;
 * stop disarms it. The listener runs outside this class's lock, because it takes the game thread's
 * monitor, and the game thread calls spawn and stop while holding that monitor.
 */
public final class FishSpawner {

	private static Task listener;
	private static Timer timer;
	/**
	 * The one pending escape, or null; EscapeTask compares itself with it to tell whether it is
	 * still current.
	 */
	private static EscapeTask armed;

	public static synchronized void registerListener(Task onEscape) {
		listener = onEscape;
	}

	/**
	 * Cancels any earlier escape, then decides whether this fish escapes and when. A better hook
	 * (higher grade) makes an escape less likely; more tension makes it likelier and earlier.
	 */
	public static synchronized void spawn(int hookGrade, int tension, Random random) {
		stop();
		if (tension < 0) tension = 0;
		// Grade 0 at tension 0 gives 1/8, and grade 1 at tension 1000 gives 2/12; grade 0 reaches
		// the 0.5 cap from tension 3000.
		float chance = (1f + tension / 1000f) / (8f + 4f * Math.max(0, hookGrade));
		if (chance > 0.5f) chance = 0.5f;
		if (random.nextFloat() >= chance) return;
		// Tension 0 gives 2000 to 11999 ms and tension 2000 gives 2000 to 6999 ms; tension was
		// clamped at 0 above, so the divisor stays positive.
		long delay = 2000L + random.nextInt(10000) * 2000L / (2000L + tension);
		if (timer == null) timer = new Timer("FishSpawner", true);
		armed = new EscapeTask();
		timer.schedule(armed, delay);
	}

	/**
	 * Disarms the pending escape, if any. Safe to call from inside the listener.
	 */
	public static synchronized void stop() {
		if (armed != null) {
			armed.cancel();
			armed = null;
		}
	}

	public static synchronized void shutdown() {
		stop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private static final class EscapeTask extends TimerTask {

		@Override
		public void run() {
			Task onEscape;
			synchronized (FishSpawner.class) {
				// A stop or a newer spawn since this was scheduled wins.
				if (armed != this) return;
				armed = null;
				onEscape = listener;
			}
			if (onEscape != null) onEscape.run();
		}
	}
}
