/*
 * Four bite-type constants; GenFishTask reads only DONKA and POPL.
 */
package com.game.fishing.food;

public enum BiteType
	{
		POPL, DONKA, BLESNA, NOTHING
	}
