/*
 * Callback that receives the Completable it concerns through onComplete.
 */
package com.game.fishing.callback;

public interface CompletableListener {

	void onComplete(Completable com);
}
