/*
 * A bait item whose public, mutable fields are filled by the constructor; as an Item it reports
 * its name and a Russian label with the count.
 */
package com.game.fishing.tackle;

public final class Bait implements Item {

	public String name;
	public int grade;
	public int count;			// количество, в штуках
	public String tag;

	public Bait(String name, int grade, int count, String tag) {

		this.name = name;
		this.grade = grade;
		this.count = count;
		this.tag = tag;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Only the count is shown; grade and tag stay hidden.
		return "количество: " + count + "шт.";
	}
}
