/*
 * A named rectangle built from a float array; every field but name and trimmed is public and may
 * be changed after construction.
 */
package com.game.fishing.util;

public final class TextureRegion {
	public float sourceX;
	public float sourceWidth;
	public float untrimmedWidth;
	public float untrimmedHeight;
	public float x;
	public float sourceHeight;
	public float sourceY;
	public float width;
	public float height;
	public float y;
	final public String name;
	final public boolean trimmed;

	/**
	 * params needs at least 11 values in this order, or an ArrayIndexOutOfBoundsException is
	 * thrown. trimmed is true only when the eleventh is exactly 1.
	 */
	public TextureRegion(String name, float... params){
		this.name = name;
	    x = params[0];
	    y = params[1];
	    width = params[2];
	    height = params[3];
	    sourceX = params[4];
	    sourceY = params[5];
	    sourceWidth = params[6];
		sourceHeight = params[7];
		untrimmedWidth = params[8];
		untrimmedHeight = params[9];
		// The test is exact float equality: 1f gives true, while 0.999f or 2f give false; values
		// after the eleventh are ignored.
		trimmed = params[10] == 1 ? true : false;
	}
}
