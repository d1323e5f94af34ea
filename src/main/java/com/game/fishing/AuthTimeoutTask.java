/*
 * Runs on a Timer when an authorization attempt takes too long. It marks the attempt finished,
 * sends an alert with empty text, queues a TimeoutRunnable on the owner's handler and hides
 * progress.
 */
package com.game.fishing;

import com.game.fishing.util.BroadcastSender;

import java.util.TimerTask;

 final class AuthTimeoutTask extends TimerTask {

     final Auth owner;

     AuthTimeoutTask(Auth auth) {
         owner = auth;
     }

     /**
      * Clears authInProgress first; UI work goes through owner.handler because run executes on the
      * Timer's thread.
      */
     @Override
     public final void run() {
         owner.authInProgress = false;
         BroadcastSender.sendAlert(owner.context, "");
         owner.handler.post(new TimeoutRunnable(this));
         owner.hideProgress();
     }

 }
