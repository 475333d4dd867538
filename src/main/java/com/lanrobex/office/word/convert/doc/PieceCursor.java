/*
 * Declares a resettable cursor with index validity checks and setters for its level and index.
 */
package com.lanrobex.office.word.convert.doc;

public interface PieceCursor {
	void reset();

	boolean isValid(int bookmarkIndex);

	void setLevel(int newLevel);

	void setIndex(int i);
}
