/*
 * List adapter that shows items in the message layout and, when the chat color theme setting is
 * on, tints each row with a color chosen per item. addWithColor and remove keep a list of color
 * indices in step with the adapter's items.
 */
package com.game.fishing.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.game.fishing.R;
import com.game.fishing.GameSettings;

import java.util.ArrayList;
import java.util.List;

public final class ColorAdapter extends ArrayAdapter
{
	public ColorAdapter( Context context, int[] array  )
    {
        super( context, R.layout.message );

        this.colors       = array;
        this.colorIndices = new ArrayList();
    }

    public final void addWithColor( Object object, int colorIndex )
    {
        this.colorIndices.add( Integer.valueOf( colorIndex ) );
        super.add( object );
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        View view = super.getView( position, convertView, parent );

        try
        {
            // A missing index, or one outside the colors array, is caught below and the row keeps
            // its default background.
            if( GameSettings.chatColorTheme )
                view.setBackgroundColor( this.colors[ ( ( Integer ) this.colorIndices.get( position ) ).intValue() ] );
        }
        catch( Exception exception )
        {
        }
        
        return view;
    }

    @Override
    public final void remove( Object object ) 
    {
        // getPosition returns an int, so this removes the color index at the item's position
        // before the item itself is removed.
        this.colorIndices.remove( getPosition( object ) );
        super.remove( object );
    }
    
    int[] colors;
    List colorIndices;
}
