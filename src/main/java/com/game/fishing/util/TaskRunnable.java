/*
 * The Runnable that BackgroundExecutor starts on a new thread. run only calls complete() on the
 * wrapped task, and owner is just stored.
 */
package com.game.fishing.util;

import com.game.fishing.callback.Completable;

final class TaskRunnable implements Runnable {
	final BackgroundExecutor owner;
	private final Completable task;

	TaskRunnable(BackgroundExecutor backgroundexecutor, Completable completable) {
		owner = backgroundexecutor;
		task = completable;
	}

	@Override
	public final void run() {
		task.complete();
	}
}
