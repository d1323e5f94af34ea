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
        * Stores both parts of the tapped entry for the players and register buttons, then requests
        * its info.
        */
       @Override
       public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
          String s;
          if(GameSettings.effectsEnabled)
              owner.media.player.play(GameSettings.clickSoundId);
          owner.showLoading("Подождите");
          // Entries have the form "arbiter#name": "a1#Cup" gives arbiterText "a1" and tourName
          // "Cup"; each entry needs a '#'.
          owner.arbiterText = ((String)owner.tourEntries.get(i)).split("\\#")[0];
          owner.tourName = ((String)owner.tourEntries.get(i)).split("\\#")[1];
          s = (new StringBuilder("gettourinfo/")).append(owner.arbiterText).toString();
          BroadcastSender.sendMessage(owner.activity, s);
       }

}
