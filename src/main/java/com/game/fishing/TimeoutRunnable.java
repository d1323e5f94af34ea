/*
 * Shows a connection-timeout toast using the context reached through the given AuthTimeoutTask's
 * owner.
 */
package com.game.fishing;

import com.game.fishing.util.ToastHelper;

final class TimeoutRunnable implements Runnable {
  
  final AuthTimeoutTask owner;
  
  TimeoutRunnable(AuthTimeoutTask o)
  {
    owner = o;
  }

  @Override
  public final void run() {
    ToastHelper.showToast(owner.owner.context, "Соединение потеряно, превышен таймаут");
  }
}
