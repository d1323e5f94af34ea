/*
 * Passes data on to the wrapped listener and swallows its exceptions, so FlushTask always goes on
 * to clear the flushing flag.
 */
package com.game.fishing.util;

import com.game.fishing.callback.DataListener;

final class ForwardingSink implements DataListener 
{
	ForwardingSink(BatchLogger logger, DataListener listener) 
	{
		delegate = listener;
		owner = logger;
	}
	
	@Override
	public final void onData(Object obj) 
	{
		try 
		{
			delegate.onData(obj);
		} 
		catch (Exception exception) 
		{
		}
	}
	
	final BatchLogger owner;
	private final DataListener delegate;
}
