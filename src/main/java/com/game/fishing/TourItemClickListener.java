/*
 * Opens a tour entry from the list. A tap plays the click sound when effects are on, shows a
 * loading indicator, stores the entry's id and name on NewsPaperTour, and sends "gettourinfo/"
 * plus that id. The players and register buttons later reuse the stored tourId.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.fishing.util.BroadcastSender;

final class TourItemClickListener implements AdapterView.OnItemClickListener {

       final NewsPaperTour owner;

       TourItemClickListener(NewsPaperTour tour) {
           owner = tour;
       }

       /**
        * position indexes owner.data directly, so data must stay in the same order as the rows
        * shown in the list.
        */
       @Override
       public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
          if(GameSettings.effectsEnabled)
              owner.sound.clickSound.play(GameSettings.soundVolume);
          owner.showLoading("Подождите");
          // Entries have the form "id#name#...": "a1#Cup" gives tourId "a1" and currentTour
          // "Cup"; each entry needs a '#'.
          owner.tourId = owner.data.get(position).split("\\#")[0];
          owner.currentTour = owner.data.get(position).split("\\#")[1];
          BroadcastSender.sendMessage(owner.activity, "gettourinfo/" + owner.tourId);
       }

}
