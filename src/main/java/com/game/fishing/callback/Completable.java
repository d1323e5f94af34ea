/*
 * Declares one callback, complete(), with no arguments or result.
 */
package com.game.fishing.callback;

public interface Completable {

	void complete();
}
