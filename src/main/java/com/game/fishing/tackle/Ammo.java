package com.game.fishing.tackle;

public final class Ammo implements Item {

	public String name;
	public int grade;
	public int weight;
	public int count;			// количество, в штуках
	public String label;

	public Ammo(String name, int grade, int weight, int count, String label) {

		this.name = name;
		this.grade = grade;
		this.weight = weight;
		this.count = count;
		this.label = label;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Only the count is shown; grade, weight and label stay hidden.
		return "количество: " + count + "шт.";
	}
}
