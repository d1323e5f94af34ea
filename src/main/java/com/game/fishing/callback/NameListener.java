/*
 * Callback that delivers a single String through onName, returning nothing.
 */
package com.game.fishing.callback;

public interface NameListener {

	void onName(String name);
}
