/*
 * A fishing line item whose public fields are set by the constructor and may be changed later;
 * getName returns the name, and getDescription builds a two-line Russian label.
 */
package com.game.fishing.tackle;

public final class Line implements Item {

	public String name;
	public int weight;			// вес, в килограммах
	public int age;
	public int length;			// длина, в метрах
	public String tag;

	public Line(String name, int weight, int age, int length, String tag) {

		this.name = name;
		this.weight = weight;
		this.age = age;
		this.length = length;
		this.tag = tag;
	}

	@Override
	public final String getName() {

		return name;
	}

	@Override
	public final String getDescription() {

		// Only weight and length are shown, on two lines joined by CRLF; age and tag stay hidden.
		return "вес: " + weight + "кг.\r\nдлина: " + length + "м.";	// множественные строки в описании
	}
}
