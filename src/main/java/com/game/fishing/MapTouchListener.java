package com.game.fishing;

import android.view.MotionEvent;
import android.view.View;

import com.game.fishing.food.Bobber;
import com.game.fishing.food.BobberSpin;
import com.game.fishing.food.Highlight;

final class MapTouchListener implements View.OnTouchListener {

    final Location location;

    MapTouchListener(Location loc) {
        location = loc;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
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
                    BobberSpin.hitTest((int) event.getX(), (int) event.getY()))
                location.showChat();
            if (event.getEventTime() - event.getDownTime() < GameSettings.tapTimeoutMs &&
                    Bobber.hitTest((int) event.getX(), (int) event.getY())) {
                location.dialogHelper.showNextPopup();
                Bobber.animate();
            }
            // Any touch-up that is not a tap on the highlight closes an open quick-bait dialog.
            if (event.getEventTime() - event.getDownTime() < GameSettings.tapTimeoutMs &&
                    Highlight.hitTest((int) event.getX(), (int) event.getY()))
                Location.showQuickbaitDialog(location);
            else {
                try {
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
