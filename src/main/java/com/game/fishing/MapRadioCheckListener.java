package com.game.fishing;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;

final class MapRadioCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

 final Map map;

 private MapRadioCheckListener(Map map1) {
    map = map1;
 }

 /**
  * The byte argument is unused.
  */
 MapRadioCheckListener(Map map1, byte byte0) {
    this(map1);
 }

 /**
  * Clears every button in map.radioButtons, then reapplies flag to the one that changed.
  */
 @Override
 public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
     for(RadioButton radiobutton : (List<RadioButton>)map.radioButtons) {
         radiobutton.setChecked(false);
     }

     compoundbutton.setChecked(flag);
 }
}
