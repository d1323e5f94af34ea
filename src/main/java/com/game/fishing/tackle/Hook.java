/*
 * A hook item with public, mutable fields set by the constructor; as an Item it gives its name
 * and, like Bait, a description built from the count alone.
 */
package com.game.fishing.tackle;

public final class Hook implements Item {

	public String name;
	public int grade;
	public int weight;
	public int count;			// количество, в штуках
	public String tag;

	public Hook(String name, int grade, int weight, int count, String tag) {

		this.name = name;
		this.grade = grade;
		this.weight = weight;
		this.count = count;
		this.tag = tag;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Only the count is shown; grade, weight and tag stay hidden.
		return "количество: " + count + "шт.";
	}
}
