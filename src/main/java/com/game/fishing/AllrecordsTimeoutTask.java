/*
 * When the task runs, it sends a timeout alert for the owner's activity through BroadcastSender,
 * then calls cancelTimer on the owner.
 */
package com.game.fishing;

import com.game.fishing.util.BroadcastSender;

import java.util.TimerTask;

final class AllrecordsTimeoutTask extends TimerTask {

  final NewsPaperAllrecords owner;
  AllrecordsTimeoutTask(NewsPaperAllrecords allrecords) {
    owner = allrecords;
  }

  @Override
  public final void run() {
    BroadcastSender.sendAlert(owner.activity, "Соединение потеряно, превышен таймаут");
    owner.cancelTimer();
  }

}
