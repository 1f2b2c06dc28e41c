/*
 * Runs ArrayListJoiner over two Integer lists, collects each Result it yields, and checks the
 * sequence for small inputs where one list starts lower or holds more elements.
 */
package com.norrinia.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayListJoinerTest {

	private static List<ArrayListJoiner.Result> join(Integer[] left, Integer[] right) {
		// Each element is valued as its own int, so both lists compare by their numbers.
		ArrayListJoiner.IntValuer valuer = value -> (Integer) value;
		List<ArrayListJoiner.Result> results = new ArrayList<>();
		for (ArrayListJoiner.Result result : new ArrayListJoiner(new ArrayList<>(Arrays.asList(left)), valuer,
				new ArrayList<>(Arrays.asList(right)), valuer)) {
			results.add(result);
		}
		return results;
	}

	@Test
	public void everyElementOfBothListsIsVisited() {
		assertEquals(Arrays.asList(ArrayListJoiner.Result.LEFT, ArrayListJoiner.Result.RIGHT),
				join(new Integer[] { 1 }, new Integer[] { 2 }));
		// 1 against 2 and 3 yields LEFT first, then RIGHT for each remaining element.
		assertEquals(Arrays.asList(ArrayListJoiner.Result.LEFT, ArrayListJoiner.Result.RIGHT, ArrayListJoiner.Result.RIGHT),
				join(new Integer[] { 1 }, new Integer[] { 2, 3 }));
		// In the mirrored case the lower value, 1 on the right, is reported first.
		assertEquals(Arrays.asList(ArrayListJoiner.Result.RIGHT, ArrayListJoiner.Result.LEFT, ArrayListJoiner.Result.LEFT),
				join(new Integer[] { 2, 3 }, new Integer[] { 1 }));
	}
}
