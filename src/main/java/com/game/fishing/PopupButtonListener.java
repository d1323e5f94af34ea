/*
 * Button handler for a popup: it passes the value to its listener, runs onEmpty if no popups
 * remain queued, then closes the popup without showing the next one.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.callback.ValueListener;

final class PopupButtonListener implements View.OnClickListener {

  ValueListener listener;
  String value;
  final DialogHelper owner;
  
  public PopupButtonListener(DialogHelper o, ValueListener listener, String value)
  {
    owner = o;
    this.listener = listener;
    this.value = value;
  }
  
  @Override
  public final void onClick(View v) {
    listener.onValue(value);
    if(owner.popupQueue.isEmpty() && owner.onEmpty != null) owner.onEmpty.run();
    if(owner.popup != null)
	{
		owner.popup.dismiss();
		owner.popup = null;
	}
  }
}
