/*
 * Keeps baza.selectedUser in step with the chosen player entry, which the chat listeners read to
 * pick between the sayloc and sayto forms.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

// Listener for when a player is selected from the list in-game

final class PlayerSelectListener implements AdapterView.OnItemSelectedListener {
    final baza owner;

    PlayerSelectListener(baza b) {
        owner = b;
    }

    public final void onItemSelected(AdapterView parent, View itemView, int position, long id) {
        // Reassigns only on a change, and selectedUser must already be non-null here;
        // onNothingSelected keeps the last choice.
        if (!owner.selectedUser.equals(parent.getItemAtPosition(position).toString())) {
            owner.selectedUser = parent.getItemAtPosition(position).toString();
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
