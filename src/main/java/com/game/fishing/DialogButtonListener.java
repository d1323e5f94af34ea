/*
 * Button handler for a queued dialog: it passes the request's value to the listener it was given,
 * then asks the owning DialogHelper to show the next queued dialog.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.callback.ValueListener;

final class DialogButtonListener implements View.OnClickListener {

  ValueListener listener;
  String value;
  final DialogHelper owner;
  
  public DialogButtonListener(DialogHelper o, ValueListener listener, String value)
  {
    owner = o;
    this.listener = listener;
    this.value = value;
  }
  
  @Override
  public final void onClick(View v) {
    listener.onValue(value);
    owner.showNextDialog();
  }
}
