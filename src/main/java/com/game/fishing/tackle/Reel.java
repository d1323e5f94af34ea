/*
 * A reel item with public, mutable fields; as an Item it returns its name and a two-line label of
 * power and condition, both in percent, leaving durability and tag out.
 */
package com.game.fishing.tackle;

public final class Reel implements Item {

	public String name;
	public int power;			// мощность, в процентах
	public int durability;
	public int condition;		// состояние, в десятых долях процента
	public String tag;

	public Reel(String name, int power, int durability, int condition, String tag) {

		this.name = name;
		this.power = power;
		this.durability = durability;
		this.condition = condition;
		this.tag = tag;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Condition is kept in tenths of a percent, and integer division drops the remainder, so
		// 875 shows as 87%.
		return "мощность: " + power + "%\r\nсостояние: " + condition / 10 + "%";
	}
}
