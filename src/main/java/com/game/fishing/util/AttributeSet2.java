package com.game.fishing.util;

public final class AttributeSet2 {
	public float agility;
	public float armor;
	public float critChance;
	public float critDamage;
	public float health;
	public float speed;
	public float stamina;
	public float strength;
	public float intellect;
	public float mana;
	final public String name;
	final public boolean enabled;

	/**
	 * params needs at least 11 values in this order, or an ArrayIndexOutOfBoundsException is
	 * thrown. enabled is true only when the eleventh is exactly 1.
	 */
	public AttributeSet2(String name, float... params){
		this.name = name;
	    health = params[0];
	    mana = params[1];
	    strength = params[2];
	    intellect = params[3];
	    agility = params[4];
	    stamina = params[5];
	    armor = params[6];
		speed = params[7];
		critChance = params[8];
		critDamage = params[9];
		enabled = params[10] == 1 ? true : false;
	}
}
