/*
 * Press-and-hold handler for lowering depth. On touch down it plays a click sound if effects are
 * on. It then starts a daemon Timer whose RepeatDecrementTask calls Location.postDeepDown
 * repeatedly. The timer is kept in location.scheduler, a field shared with
 * RepeatIncrementTouchListener.
 */
package com.game.fishing;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

final class RepeatDecrementTouchListener implements View.OnTouchListener {

    final Location location;
    private final TextView countView;

    RepeatDecrementTouchListener(Location loc, TextView cnt) {
        location = loc;
        countView = cnt;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GameSettings.effectsEnabled)
                location.sound.clickSound.play(GameSettings.soundVolume);
            // Cancelling any earlier timer first keeps two repeat tasks from running at once, for
            // example after pressing the increment button and then this one.
            try { location.scheduler.cancel(); } catch (Exception ignored) {}
            // while held: first repeat after 500 ms, then every 80 ms
            location.scheduler = new Timer(true);
            location.scheduler.schedule(new RepeatDecrementTask(this, countView), 500, 80);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing the button, or a cancelled touch, stops the repeats.
            try { location.scheduler.cancel(); } catch (Exception ignored) {}
        }
        // Returning false does not consume the touch, so the view's own handling continues.
        return false;
    }
}
