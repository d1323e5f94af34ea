package com.game.fishing.food;

public enum ReelState
	{
		/**
		 * Values are used as they stand.
		 */
		DEFOULT, WAIT, POKL, VYVOD, NOTHING, PREDVYVOD
	}
