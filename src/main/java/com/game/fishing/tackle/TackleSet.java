/*
 * The fields are public and start null; assigning a slot replaces its item directly.
 */
package com.game.fishing.tackle;

/**
 * One slot per item kind; null means the slot is empty.
 */
public final class TackleSet {

	public Rod rod = null;

	public Reel reel = null;

	public Line line = null;

	public Hook hook = null;

	public Bait bait = null;
}
