/*
 * A rod item with public, mutable fields; getDescription shows weight and condition as a two-line
 * label.
 */
package com.game.fishing.tackle;

public final class Rod implements Item {

	public String name;
	/**
	 * The empty default is always overwritten by the constructor argument, so a null tag passed in
	 * stays null.
	 */
	public String tag = "";
	public int weight;			// вес, в килограммах
	public int grade;
	public int condition;		// состояние, в десятых долях процента
	
	public Rod(String name, int weight, int grade, int condition, String tag) {

		this.name = name;
		this.weight = weight;
		this.grade = grade;
		this.condition = condition;
		this.tag = tag;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Condition is in tenths of a percent, and integer division truncates, so 999 shows as
		// 99%.
		return "вес: " + weight + "кг.\r\nсостояние: " + condition / 10 + "%";	// множественные строки в описании
	}
}
