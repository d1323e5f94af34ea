/*
 * Keeps Location.chatChannel equal to the text of the selected item. The chat, kick, alert and
 * silence handlers read that field to choose their target.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

final class TargetSelectedListener implements AdapterView.OnItemSelectedListener {

    final Location location;

    TargetSelectedListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The field is written only when the selection differs from the current value.
        if (!location.chatChannel.equals(parent.getItemAtPosition(pos).toString()))
            location.chatChannel = parent.getItemAtPosition(pos).toString();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
