/*
 * Spinner with the three standard constructors. Its detach method lets outside code run the
 * protected detach-from-window handling directly.
 */
package com.game.fishing.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class XSpiner extends Spinner 
{
	public XSpiner(Context context) 
	{
		super(context);
	}
	
	public XSpiner(Context context, AttributeSet attributeset) 
	{
		super(context, attributeset);
	}
	
	public XSpiner(Context context, AttributeSet attributeset, int defStyle) 
	{
		super(context, attributeset, defStyle);
	}
	
	public final void detach() 
	{
		onDetachedFromWindow();
	}
}
