/*
 * Handles taps on the location buttons of Map. Each tap plays the click sound when effects are on
 * and runs the map's scale animation, then branches on the button's clickedWhenChecked flag. The
 * view's tag must be a MapLocation, or the cast fails.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.XRadioButton;

final class MapItemClickListener implements android.view.View.OnClickListener {

  final Map map;

  MapItemClickListener(Map map1) {
    map = map1;
  }

  @Override
  public final void onClick(View view) {
     XRadioButton radiobutton = (XRadioButton)view;
     if(GameSettings.effectsEnabled)
       map.sound.clickSound.play(GameSettings.soundVolume);
     view.startAnimation(map.scaleAnimation);
     // When the flag is set, the tapped location becomes the current one: path "lake" gives
     // locationPath "/location/lake/", and "go/1/" plus the name is sent. Otherwise only the
     // map_name label shows the name.
     if(((XRadioButton)view).clickedWhenChecked) {
         MapLocation loc = (MapLocation)view.getTag();
         GameSettings.locationName = loc.name;
         GameSettings.locationPath = "/location/"+loc.path+"/";
         map.showLoading("Переезжаем");
         BroadcastSender.sendMessage(map.activity, "go/1/"+loc.name);
     } else {
         MapLocation loc = (MapLocation)radiobutton.getTag();
         TextView textview = (TextView)map.findViewById(R.id.map_name);
         textview.setText(loc.name);
     }
  }

}
