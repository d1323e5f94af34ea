/*
 * Reacts to taps on Bagpocket_4 list rows. After an optional click sound, and only while the bag
 * holds at least one non-null entry, it opens a dialog titled with the row's name, with a use
 * button and a drop button.
 */
package com.game.fishing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class Bagpocket4ItemClickListener
        implements AdapterView.OnItemClickListener {
    /**
     * The row map from the last tap. It is left here for the UseItemListener and DropItemListener,
     * which are both handed this listener.
     */
    HashMap selectedItem;
    final Bagpocket_4 bagpocket;

    Bagpocket4ItemClickListener(Bagpocket_4 bagpocket) {
        this.bagpocket = bagpocket;
    }

    public final void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
        if (GameSettings.effectsEnabled)
            bagpocket.sound.clickSound.play(GameSettings.soundVolume);
        // With an empty bag a tap only plays the sound, so selectedItem keeps its earlier value.
        if (Inventory.countNonNull(Inventory.getBag()) > 0) {
            selectedItem = (HashMap) (parent.getItemAtPosition(position));
            AlertDialog.Builder builder = new AlertDialog.Builder(bagpocket.context);
            builder.setPositiveButton("Использовать", new UseItemListener(this));
            builder.setNegativeButton("Выбросить", new DropItemListener(this));
            AlertDialog dialog = builder.create();
            dialog.setTitle(((CharSequence) selectedItem.get("name")));
            dialog.show();
        }

    }
}
