/*
 * Button handler on NewsPaperTour that plays the optional click sound, shows the "Ждите" loading
 * indicator and sends a request for the chosen tour.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;

final class TourPlayersClickListener implements android.view.View.OnClickListener {

   final NewsPaperTour owner;

   TourPlayersClickListener(NewsPaperTour newspapertour) {
       owner = newspapertour;
   }

   /**
    * Sends "tourplayers/" plus tourId, the text before '#' that TourItemClickListener stored.
    */
   @Override
   public final void onClick(View view) {
       if(GameSettings.effectsEnabled)
           owner.sound.clickSound.play(GameSettings.soundVolume);
       // The indicator goes up before the message is sent, so it is already showing when any
       // response arrives.
       owner.showLoading("Ждите");
       BroadcastSender.sendMessage(owner.activity, "tourplayers/" + owner.tourId);
   }

}
