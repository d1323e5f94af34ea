/*
 * Drains the owner's queue into one string, with each entry followed by CRLF, and hands that
 * string to the sink.
 */
package com.game.fishing.util;

import com.game.fishing.callback.Completable;

final class FlushTask implements Completable 
{
	FlushTask(BatchLogger owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public final void complete() 
	{
		StringBuffer stringbuffer = new StringBuffer();
	       
		Object obj;
		do
		{
			obj = owner.queue.poll();
			if (obj == null)
				break;
			stringbuffer.append(obj + "\r\n");
		} 
		while( true );
		owner.sink.onData(stringbuffer.toString());
		// The flag is cleared only after delivery, so a new flush cannot start while this batch is
		// being sent.
		owner.flushing.set(false);
	}

	final BatchLogger owner;
}
