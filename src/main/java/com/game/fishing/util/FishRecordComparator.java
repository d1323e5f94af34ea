/*
 * Orders the String[] rows from getAllRecords by their first element, the fish name, in plain
 * case-sensitive String order.
 */
package com.game.fishing.util;

import java.util.Comparator;

final class FishRecordComparator implements Comparator {
	final FishDatabase owner;

	FishRecordComparator(FishDatabase fishdatabase) {
		owner = fishdatabase;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		String[] t1 = (String[]) obj1;
		String[] t2 = (String[]) obj2;
		return t1[0].compareTo(t2[0]);
	}
}
