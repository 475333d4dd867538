/*
 * Checks BidiRangeTable.isDirectionMismatch for code points in the gap before its last range and
 * above it; of the five checked cases, only 1114109 with 2 reports a mismatch.
 */
package com.lanrobex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BidiRangeTableTest {

	@Test
	public void answersForTheGapBeforeTheLastRangeAndAboveIt() {
		BidiRangeTable table = new BidiRangeTable();
		assertFalse(table.isDirectionMismatch(195102, 1));
		assertFalse(table.isDirectionMismatch(983039, 2));
		assertFalse(table.isDirectionMismatch(1114110, 1));
		assertTrue(table.isDirectionMismatch(1114109, 2));
		assertFalse(table.isDirectionMismatch(1114109, 1));
	}
}
