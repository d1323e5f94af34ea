/*
 * Passes each broadcast's text, stored under the BroadcastSender.updateAction extra, to
 * NewsPaperPrice.handleReply rather than to a handleMessage method.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;

 final class PriceMessageReceiver extends BroadcastReceiver {

     final NewsPaperPrice owner;

     PriceMessageReceiver(NewsPaperPrice price) {
         owner = price;
     }

     @Override
     public final void onReceive(Context context, Intent intent) {
         Bundle bundle = intent.getExtras();
         // Broadcasts with no extras, or without that key, are dropped, so handleReply never
         // receives null.
         if(bundle != null && bundle.getString(BroadcastSender.updateAction) != null)
             owner.handleReply(bundle.getString(BroadcastSender.updateAction));
     }

 }
