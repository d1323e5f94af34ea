package com.game.fishing.tackle;

/**
 * Common shape of every item: a display name and a description.
 */
public interface Item {

	public String getName();
	
	public String getDescription(); // множественные строки в описании
}
