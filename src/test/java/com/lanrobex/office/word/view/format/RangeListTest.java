package com.lanrobex.office.word.view.format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The marks of text still to be laid out: the painter draws only ranges free of them.
 */
public class RangeListTest {

	@Test
	public void marksStaySortedAndKeepTheirGaps() {
		RangeList marks = new RangeList();
		marks.addRange(0, 5);
		// a range past every mark is added after them, the gap stays free
		marks.addRange(10, 3);
		assertTrue(marks.isRangeFree(5, 5));
		assertFalse(marks.isRangeFree(12, 1));
		// a touching range joins its neighbour, one bridging the gap joins both
		marks.addRange(13, 2);
		// Covers 4 to 10, overlapping both marks, so 0 to 15 becomes one mark.
		marks.addRange(4, 7);
		assertFalse(marks.isRangeFree(5, 5));
		// laying out a middle part splits the mark
		marks.removeRange(3, 4);
		assertTrue(marks.isRangeFree(3, 4));
		assertFalse(marks.isRangeFree(2, 1));
		assertFalse(marks.isRangeFree(7, 1));
	}
}
