/*
 * Keeps the time and day labels of the owning NewsPaperMyrecords screen in step with GameClock on
 * each broadcast it receives. On minutes that are a multiple of ten it also sends the "l" message.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.GameClock;

final class MyrecordsClockReceiver extends BroadcastReceiver {

 final NewsPaperMyrecords owner;

 MyrecordsClockReceiver(NewsPaperMyrecords myrecords) {
     owner = myrecords;
 }

 @Override
 public final void onReceive(Context context, Intent intent) {
     TextView textview = (TextView)owner.findViewById(R.id.Timefield);
     TextView textview1 = (TextView)owner.findViewById(R.id.dayname);
     // Either label may be absent from the current layout, hence the null checks. Index 1 holds
     // the time text and index 0 holds the day name.
     if(textview != null)
         textview.setText(GameClock.getDisplayText()[1]);
     if(textview1 != null)
         textview1.setText(GameClock.getDisplayText()[0]);
     // Minute 20 gives 2.0, which equals its cast 2, so the message is sent; minute 25 gives 2.5
     // and is skipped.
     float f = (float)GameClock.getMinute() / 10F;
     int j = (int)f;
     if((float)j == f)
         BroadcastSender.sendMessage(owner.activity, "l");
 }

}
