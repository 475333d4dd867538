/*
 * Holds one mutable static counter, nextId, which starts at 0 and is shared by every caller.
 */
package com.lanrobex.office.word.convert.docx.parts;

public final class IdCounter {
	public static int nextId = 0;

	public IdCounter() {
	}
}
