package com.lanrobex.office.word.convert.doc.model;

/**
 * One 30-byte comment record (ATRD): the author's initials, flags, and the index of the bookmark
 * that marks the commented range (-1 when there is none).
 */
public final class NameEntry {
	/**
	 * Starts as an empty string, not null.
	 */
	public String name = "";

	public int flags;

	public int value;
}
