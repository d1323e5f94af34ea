package com.game.fishing;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;

final class MapRadioCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

 final Map map;

 MapRadioCheckListener(Map map1) {
    map = map1;
 }

 /**
  * Clears every button in map.buttons, then reapplies flag to the one that changed.
  */
 @Override
 public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
     for(RadioButton radiobutton : (List<RadioButton>)map.buttons) {
         radiobutton.setChecked(false);
     }

     compoundbutton.setChecked(flag);
 }
}
