package com.game.fishing;

import android.content.DialogInterface;

import com.game.fishing.util.FishDatabase;

/**
 * Clears the stored records once the dialog is confirmed, reaching NewsPaperMyrecords through the
 * click listener's owner field.
 */
final class ClearRecordsConfirmListener implements android.content.DialogInterface.OnClickListener {

   final ClearRecordsClickListener owner;

   ClearRecordsConfirmListener(ClearRecordsClickListener clearrecordslistener) {
       owner = clearrecordslistener;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
       FishDatabase db = new FishDatabase(owner.owner.activity);
       // The reset has to come before loadRecords so the reload shows the emptied list. The button
       // index i is not read.
       db.resetRecords();
       owner.owner.loadRecords();
   }

}
