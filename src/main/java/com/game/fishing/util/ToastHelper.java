/*
 * Shows a short toast that uses a custom layout stretched across the bottom of the screen.
 */
package com.game.fishing.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.fishing.R;

public final class ToastHelper
{
	public static void showToast( Context context, String text )
	{
		// Empty text shows nothing, and null text throws NullPointerException here.
		if( text.length() != 0 )
		{
			LinearLayout 	layout 		= ( LinearLayout ) LayoutInflater.from( context ).inflate( R.layout.toast_pattern, null );
		    TextView 		textView 	= ( TextView     ) layout.findViewById( R.id.toast_textfield );
		    Toast 			toast 		= Toast.makeText( context, null, Toast.LENGTH_SHORT );

		    textView.setText( text );

		    toast.setView( layout );
		    // Fills the width at the bottom of the screen, 4 pixels up from the edge.
		    toast.setGravity( Gravity.BOTTOM | Gravity.LEFT | Gravity.FILL_HORIZONTAL, 0, 4 );

		    toast.show();
		}
	}
}
