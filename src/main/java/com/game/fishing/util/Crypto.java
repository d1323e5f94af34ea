/*
 * encrypt and decode call shift with opposite directions and the same per-position step, so
 * decode(encrypt(s, k), k) returns s for any key.
 */
package com.game.fishing.util;

/**
 * Per-character cipher for the traffic with the game server. Every character below the surrogate
 * range is shifted by a key-derived amount that depends on its position; surrogates and the upper
 * part of the BMP pass unchanged, so the result is always valid UTF-16. Key 0 leaves text as it is.
 */
public final class Crypto {
	private static final int RANGE = 0xD800;

	public static String encrypt(String plain, int key) {
		return shift(plain, key, 1);
	}

	public static String decode(String data, int key) {
		return shift(data, key, -1);
	}

	private static String shift(String text, int key, int direction) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] < RANGE) {
				// The long product cannot overflow, and floorMod keeps the step in 0 to 0xD7FF
				// even for negative keys; a key of 0xD800 gives step 0 at every position.
				int step = (int) Math.floorMod((long) key * (i + 1), (long) RANGE);
				// With key 3, 'A' (0x41) becomes 0x44 at index 0 and 0x47 at index 1.
				chars[i] = (char) Math.floorMod(chars[i] + direction * step, RANGE);
			}
		}
		return new String(chars);
	}
}
