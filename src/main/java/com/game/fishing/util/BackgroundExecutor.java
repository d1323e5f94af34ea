/*
 * Runs each finished task's work on its own thread. The single shared instance is a
 * CompletableListener: onComplete wraps the Completable in a TaskRunnable and starts it on a fresh
 * thread.
 */
package com.game.fishing.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.game.fishing.callback.Completable;
import com.game.fishing.callback.CompletableListener;

public final class BackgroundExecutor implements CompletableListener {	
	private ThreadFactory threadFactory;
	private static BackgroundExecutor INSTANCE = new BackgroundExecutor();
	
	private BackgroundExecutor(){
        this.threadFactory = Executors.defaultThreadFactory();
	}

	public static BackgroundExecutor getInstance() {
		return INSTANCE;
	}

	@Override
	public final void onComplete(Completable task) {
		// Each call makes a new thread from the default factory, with no pooling and no limit.
		this.threadFactory.newThread(new TaskRunnable(this, task)).start();
	}	
}
