/*
 * Converts raw bytes to an int.
 */
package com.game.fishing.util;

public final class ByteUtil 
{
	// Reads the first four bytes as a little-endian int
	public static int bytesToInt(byte[] bytes)
	{
		byte[] temp_bytes = new byte[4];
		int temp = 0;
		int is_negative = 0;
		
		for( int i = 0; i < 4; i++ )
			temp_bytes[i] = bytes[3-i];
		
		is_negative = (temp_bytes[0] & 0x80)!=0 ? Integer.MAX_VALUE : 0x00;
		
		// Sign needs no extra handling because the value set above is shifted out by the later
		// 8-bit shifts, so bytes {1, 2, 0, 0} give 513 and {-1, -1, -1, -1} give -1.
		temp = ( is_negative << 8 ) | ( temp_bytes[0] & 0xff );
		temp = ( temp << 8 ) | ( temp_bytes[1] & 0xff );
		temp = ( temp << 8 ) | ( temp_bytes[2] & 0xff );
		temp = ( temp << 8 ) | ( temp_bytes[3] & 0xff );
		return temp;
	}
}
