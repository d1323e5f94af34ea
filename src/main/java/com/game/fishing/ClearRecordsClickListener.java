/*
 * Asks for confirmation before wiping personal records. A click opens a dialog whose one button
 * hands off to ClearRecordsConfirmListener.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.view.View;

 final class ClearRecordsClickListener implements android.view.View.OnClickListener {

     final NewsPaperMyrecords owner;

     ClearRecordsClickListener(NewsPaperMyrecords myrecords) {
         owner = myrecords;
     }

     @Override
     public final void onClick(View view) {
         android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.activity);
         // Only a positive button is set, so closing the dialog any other way leaves the records
         // as they were.
         builder.setPositiveButton("ДА", new ClearRecordsConfirmListener(this));
         AlertDialog alertdialog = builder.create();
         alertdialog.setTitle("Вы действительно хотите очисть личные рекорды?");
         alertdialog.show();
     }

}
