/*
 * One column in a columns list, holding a width and the space before the following column; DEFAULT
 * uses width -1 and space 0. Equality and hashing use both fields, which ArrayProperty.matches
 * relies on through equals.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ColumnElement implements IArrayPropertyElement {

	private static final long serialVersionUID = 983317074379464423L;
	
	public static final ColumnElement DEFAULT = new ColumnElement(-1,0);
	
	protected int _width;
	protected int _spaceBeforeFollowingColumn;

	public ColumnElement(int width, int spaceBeforeFollowingColumn) {
		this._width = width;
		this._spaceBeforeFollowingColumn = spaceBeforeFollowingColumn;
	}

	/**
	 * Returns a new element with the same two values.
	 */
	@Override
	public Object clone() {
		return new ColumnElement(_width, _spaceBeforeFollowingColumn);
	}

	public final int getSpaceBeforeFollowingColumn() {
		return _spaceBeforeFollowingColumn;
	}

	public final int getWidth() {
		return _width;
	}

	/** Columns are equal when their width and the space after them are. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ColumnElement && ((ColumnElement) other)._width == _width
				&& ((ColumnElement) other)._spaceBeforeFollowingColumn == _spaceBeforeFollowingColumn;
	}

	@Override
	public int hashCode() {
		// Combines both fields so equal elements hash alike; width 100 and space 20 give 31 * 100
		// + 20 = 3120.
		return 31 * _width + _spaceBeforeFollowingColumn;
	}

	@Override
	public String toString() {
		return "(" + _width + ", " + _spaceBeforeFollowingColumn + ")";
	}
}
