/*
 * Collects log entries in a concurrent queue and drains them in batches through a FlushTask handed
 * to the executor. An atomic flag keeps at most one flush pending at a time.
 */
package com.game.fishing.util;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import com.game.fishing.callback.CompletableListener;
import com.game.fishing.callback.DataListener;

public final class BatchLogger 
{
	public BatchLogger(DataListener listener, CompletableListener executor) 
	{
		this.executor = executor;
		sink = new ForwardingSink(this, listener);
		flushing = new AtomicBoolean(false);
		// With a threshold of 3, the fourth pending entry triggers a flush.
		threshold = 3;
		queue = new ConcurrentLinkedQueue();
	}
	
	public final void flush() 
	{
		// The request is skipped while a flush is in flight, and FlushTask clears the flag when it
		// is done.
		if (flushing.compareAndSet(false, true)) 
		{
			executor.onComplete(new FlushTask(this));
		}
	}
	
	// Queues an entry and starts a flush once more than the threshold are pending
	public final void enqueue(Object obj) 
	{
		queue.add(obj);
		if (queue.size() > threshold && flushing.compareAndSet(false, true)) 
		{
			executor.onComplete(new FlushTask(this));
		}
	}
	
	ConcurrentLinkedQueue queue;
	DataListener sink;
	private CompletableListener executor;
	AtomicBoolean flushing;
	private int threshold;
}
