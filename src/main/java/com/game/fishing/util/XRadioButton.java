/*
 * Radio button that remembers whether the user released a touch on it while it was already
 * checked. The flag clears whenever the button is unchecked.
 */
package com.game.fishing.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class XRadioButton extends RadioButton
{
    public boolean clickedWhenChecked;

    public XRadioButton( Context context )
    {
        super( context );

        this.clickedWhenChecked = false;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // This is tested before the superclass handles the release, so the flag reflects the state
        // before this tap.
        if( event.getAction() == MotionEvent.ACTION_UP && isChecked() )
            this.clickedWhenChecked = true;

        return super.onTouchEvent( event );
    }

    @Override
    public void setChecked( boolean checked )
    {
        if( !checked )
            this.clickedWhenChecked = false;

        super.setChecked( checked );
    }
}
