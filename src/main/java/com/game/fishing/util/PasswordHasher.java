/*
 * Text can be fed in several update calls before getHash. digest() resets the MessageDigest, so
 * each getHash starts a fresh hash.
 */
package com.game.fishing.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of the text fed through update (UTF-8 bytes), returned as lower-case hex.
 */
public final class PasswordHasher
{
	private final MessageDigest digest;

	public PasswordHasher()
	{
		try
		{
			digest = MessageDigest.getInstance( "MD5" );
		}
		catch( NoSuchAlgorithmException ex )
		{
			throw new IllegalStateException( ex );
		}
	}

	public void update( String text )
	{
		digest.update( text.getBytes( StandardCharsets.UTF_8 ) );
	}

	public String getHash()
	{
		StringBuilder hex = new StringBuilder();
		// MD5 yields 16 bytes, so the result is always 32 hex characters.
		for( byte b : digest.digest() )
			hex.append( String.format( "%02x", b & 0xff ) );
		return hex.toString();
	}
}
