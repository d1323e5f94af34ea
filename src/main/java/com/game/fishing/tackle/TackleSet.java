package com.game.fishing.tackle;

/**
 * One slot per item kind; null means the slot is empty.
 */
public final class TackleSet {

	public Ore ore = null;

	public Weapon weapon = null;

	public Fish fish = null;

	public Ammo ammo = null;

	public Supply supply = null;
}
