/*
 * Callback taking one untyped Object, which receivers must cast themselves.
 */
package com.game.fishing.callback;

public interface DataListener {

	void onData(Object data);
}
