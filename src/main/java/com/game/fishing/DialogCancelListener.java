/*
 * Handles a queued dialog being cancelled. An information dialog reports its value to the
 * acknowledge listener and a question dialog to the "no" listener, then the next dialog is shown.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

  private final DialogRequest request;
  final DialogHelper owner;
  
  DialogCancelListener(DialogHelper o, DialogRequest request)
  {
    owner = o;
    this.request = request;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if(!request.question) owner.ackListener.onValue(request.value);
    else owner.noListener.onValue(request.value);
    owner.showNextDialog();
  }
}
