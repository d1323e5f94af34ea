/*
 * Creates one shared Random on the first getRandom call, seeded from System.nanoTime.
 */
package com.game.fishing.util;

import java.util.Random;

public final class RandomHolder {

	private static Random random;
	
	public static Random getRandom(){
		if(random == null){
			random = new Random(System.nanoTime());
		}
		return random;
	}
}
