/*
 * Callback that hands one untyped Object to onValue, returning nothing.
 */
package com.game.fishing.callback;

public interface ValueListener {

	void onValue(Object value);
}
