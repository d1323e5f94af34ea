/*
 * Posted by ProgressNoticeCallback. It shows the callback's message through location.showProgress
 * and then runs its task when one is set.
 */
package com.game.fishing;

final class ProgressNoticeRunnable implements Runnable {

    final ProgressNoticeCallback result;

    ProgressNoticeRunnable(ProgressNoticeCallback res) {
        result = res;
    }

    @Override
    public final void run() {
        // Progress appears before the optional callback runs.
        result.location.showProgress(result.message);
        if (result.callback != null)
            result.callback.run();
    }
}
