/*
 * Handles a pick in the quick-bait list. If no hook is set in the inventory collection, it only
 * warns the player. Otherwise it sends a setbait command with the list position and shows a
 * progress indicator. Either way, the quick-bait dialog stored in Location is dismissed if
 * present, and its field is cleared.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.ToastHelper;

final class BaitItemClickListener implements AdapterView.OnItemClickListener {

    final Location location;

    BaitItemClickListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bait needs a hook first; returning here keeps setbait from being sent.
        if (Inventory.getCollection().hook == null) {
            ToastHelper.showToast(location.context, "Крючек не установлен.");
            try {
                if (location.quickbaitDialog != null) {
                    location.quickbaitDialog.dismiss();
                    location.quickbaitDialog = null;
                }
            } catch (Exception ignored) {}
            return;
        }
        // The row index is sent as text; for example, the third row sends "setbait/2".
        BroadcastSender.sendMessage(location.context, "setbait/" + String.valueOf(position));
        location.showProgress("Устанавливаю");
        try {
            if (location.quickbaitDialog != null) {
                location.quickbaitDialog.dismiss();
                location.quickbaitDialog = null;
            }
        } catch (Exception ignored) {}
    }
}
