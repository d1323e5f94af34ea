/*
 * Enumerates five cast stages as plain constants without fields or behavior.
 */
package com.game.fishing.food;

public enum CastStage
	{
		ZABROS, DOSTAT, PODSECHKA, VYVAGIVANIE, DEFOULT
	}
