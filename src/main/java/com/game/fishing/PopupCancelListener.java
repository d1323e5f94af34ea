/*
 * Handles a popup being cancelled. A question reports to the popup "no" listener and an
 * information popup to the acknowledge listener; then onEmpty runs if the queue is empty and the
 * popup is closed.
 */
package com.game.fishing;

import android.content.DialogInterface;

final class PopupCancelListener implements DialogInterface.OnCancelListener {
  
  private final DialogRequest request;
  final DialogHelper owner;
  
  PopupCancelListener(DialogHelper o, DialogRequest request)
  {
    owner = o;
    this.request = request;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if(!request.question) owner.popupAckListener.onValue(request.value);
    else owner.popupNoListener.onValue(request.value);
    if(owner.popupQueue.isEmpty() && owner.onEmpty != null) owner.onEmpty.run();
    if(owner.popup != null)
	{
		owner.popup.dismiss();
		owner.popup = null;
	}
  }
}
