/*
 * Routes touch events on the fishing view. Down, move and up go to location.fishingThread as
 * press, drag and release. A short up can also open the chat, show the next notice popup or open
 * the quick-bait dialog when it lands on the matching icon. All icon checks use the same press
 * duration and coordinates truncated to int.
 */
package com.game.fishing;

import android.view.MotionEvent;
import android.view.View;

import com.game.fishing.food.NoticeIcon;
import com.game.fishing.food.MailIcon;
import com.game.fishing.food.BaitIcon;

final class FishingTouchListener implements View.OnTouchListener {

    /**
     * Gives access to fishingThread, the dialog helper and the quick-bait dialog, which these
     * events drive.
     */
    final Location location;

    FishingTouchListener(Location loc) {
        location = loc;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Other actions, such as cancel, reach neither the thread nor the icons.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            location.fishingThread.onPress(event.getX(), event.getY());
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
            location.fishingThread.onDrag(event.getX(), event.getY());
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Press duration is the time from down to up in milliseconds. Presses shorter than the
            // tap timeout count as taps.
            location.fishingThread.onRelease(event.getX(), event.getY(),
                    event.getEventTime() - event.getDownTime());
            // One tap may hit several targets, because each hit test runs on its own.
            if (event.getEventTime() - event.getDownTime() < GameSettings.tapTimeoutMs &&
                    MailIcon.hitTest((int) event.getX(), (int) event.getY()))
                location.showChat();
            // Example: a 100 ms press on the notice icon counts as a tap only if tapTimeoutMs is
            // above 100.
            if (event.getEventTime() - event.getDownTime() < GameSettings.tapTimeoutMs &&
                    NoticeIcon.hitTest((int) event.getX(), (int) event.getY())) {
                // The next popup is requested first, and then the icon animation starts.
                location.dialogHelper.showNextPopup();
                NoticeIcon.animate();
            }
            // Any touch-up that is not a tap on the bait icon closes an open quick-bait dialog.
            if (event.getEventTime() - event.getDownTime() < GameSettings.tapTimeoutMs &&
                    BaitIcon.hitTest((int) event.getX(), (int) event.getY()))
                Location.showQuickbaitDialog(location);
            else {
                try {
                    // The null check and reset keep repeated touch-ups from dismissing the same
                    // dialog twice. Any exception from dismiss is ignored.
                    if (location.quickbaitDialog != null) {
                        location.quickbaitDialog.dismiss();
                        location.quickbaitDialog = null;
                    }
                } catch (Exception ignored) {}
            }
        }
        // Always consumes the event; otherwise move and up events would stop arriving after the
        // down.
        return true;
    }
}
