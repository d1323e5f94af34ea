/*
 * When the task runs, it sends a timeout alert for the owner's activity, then removes the price
 * screen's loading indicator through hideLoading.
 */
package com.game.fishing;

import com.game.fishing.util.BroadcastSender;

import java.util.TimerTask;

 final class PriceTimeoutTask extends TimerTask {

     final NewsPaperPrice owner;
     PriceTimeoutTask(NewsPaperPrice price) {
         owner = price;
     }

     @Override
     public final void run() {
         BroadcastSender.sendAlert(owner.activity, "Соединение потеряно, превышен таймаут");
         owner.hideLoading();
     }

 }
