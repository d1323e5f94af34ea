/*
 * Receives broadcasts for the NewsPaperMain screen. When one carries infoAction text, it shows
 * that text as a toast and sends the screen back to authorization through goToAuth.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class NewspaperToastReceiver extends BroadcastReceiver {

   /**
    * The screen is fixed at construction. Its application context shows the toast, and its
    * goToAuth runs afterwards.
    */
   final NewsPaperMain owner;

   NewspaperToastReceiver(NewsPaperMain main) {
       owner = main;
   }

   /**
    * An infoAction string is shown as a toast and then goToAuth is called; other intents are
    * ignored.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
       Bundle bundle = intent.getExtras();
       if(bundle != null && bundle.getString(BroadcastSender.infoAction) != null) {
           ToastHelper.showToast(owner.getApplicationContext(), bundle.getString(BroadcastSender.infoAction));
           owner.goToAuth();
       }
   }

}
