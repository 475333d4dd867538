/*
 * Checks that IncrementalStringSearch finds overlapping matches moving forward from the set
 * offset, wraps to the start after the last match, and searches backward from an end offset.
 */
package com.lanrobex.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringSearchTest {

	@Test
	public void findsMatchesUpToTheEndOfTheTextAndWrapsAround() {
		IncrementalStringSearch s = new IncrementalStringSearch();
		s.setPattern("aa");
		s.setText("aaaa");
		s.setOffset(0);
		assertEquals(0, s.search());
		assertEquals(1, s.search());
		assertEquals(2, s.search());
		// "aa" matches "aaaa" at 0, 1 and 2. The fourth search finds no match further on, so it
		// wraps to 0.
		assertEquals(0, s.search());

		s.setPattern("abx");
		s.setText("xabcabcabx");
		s.setOffset(0);
		// The partial matches "ab" at 1 and 4 fail on 'c', leaving 7 as the only match.
		assertEquals(7, s.search());
	}

	@Test
	public void backwardSearchFindsTheFirstMatchOfTheText() {
		IncrementalStringSearch s = new IncrementalStringSearch();
		s.setPattern("ab");
		s.setText("abxxabxx");
		s.setOffset(8);
		// Starting at offset 8, the end of the text, the search finds 4 first and then 0.
		assertEquals(4, s.searchBackward());
		assertEquals(0, s.searchBackward());
	}
}
