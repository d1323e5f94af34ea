/*
 * Button handler on NewsPaperTour that plays the optional click sound, shows the "Идет запись"
 * loading indicator and sends a registration request for the chosen tour.
 */
package com.game.fishing;

import android.view.View;

import com.game.fishing.util.BroadcastSender;

final class TourRegisterClickListener implements android.view.View.OnClickListener {

        final NewsPaperTour owner;

        TourRegisterClickListener(NewsPaperTour newspapertour) {
            owner = newspapertour;
        }

        /**
         * Sends "register/" plus tourId, the text before '#' that TourItemClickListener
         * stored from the tapped entry.
         */
        @Override
        public final void onClick(View view) {
           if(GameSettings.effectsEnabled)
               owner.sound.clickSound.play(GameSettings.soundVolume);
           // The indicator goes up before the message is sent, so it is already showing when any
           // response arrives.
           owner.showLoading("Идет запись");
           BroadcastSender.sendMessage(owner.activity, "register/" + owner.tourId);
        }

}
