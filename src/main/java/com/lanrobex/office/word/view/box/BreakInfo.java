package com.lanrobex.office.word.view.box;

/**
 * Plain holder of an int offsets array and a separate count.
 */
public final class BreakInfo {
	public int[] offsets;
	public int count;
}
