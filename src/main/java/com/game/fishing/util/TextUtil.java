/*
 * Delegates to Apache Commons Text's WordUtils.wrap, which joins the lines with the platform line
 * separator.
 */
package com.game.fishing.util;

import org.apache.commons.text.WordUtils;

public final class TextUtil
{
	/**
	 * Wraps the text at the width on spaces; words longer than the width and text without spaces
	 * stay as they are.
	 */
	public static String format( String text, int width )
	{
		return WordUtils.wrap( text, width );
	}
}
