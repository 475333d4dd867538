/*
 * A ContainerBox for a table cell that adds padding, borders, spacing and preferred sizes around
 * its content. Its cursors are TableCellIterators. cursorAt moves a point into the padded content
 * area before the inherited search. A positive preferred size replaces the computed size.
 */
package com.lanrobex.office.word.view.box;

import java.util.ListIterator;

public final class TableCellBox extends ContainerBox {
	public TableCellBox() {
	}

	@Override
	protected final BoxCursor createCursor(ListIterator rows, BoxLine line, ListIterator cells, int y, int x) {
		return new TableCellIterator(this, rows, line, cells, y, x);
	}

	@Override
	protected final void onEnd() {
		synchronized (this) {
			super.onEnd();
			// Clears location, so hasLocation returns false and the row and column indexes return
			// -1.
			location = null;
		}
	}

	public int index;
	/**
	 * -1 means no preferred size, so the size comes from content plus padding.
	 */
	float preferredWidth = -1;
	int preferredHeight = -1;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	int paddingTop = 0;
	private int paddingBottom = 0;
	private int borderLeft = 1, borderRight = 1;
	private int borderWidth = 1;
	private int cellSpacing = 1;
	/**
	 * Supplies the row index via firstOffset and the column index via lastOffset.
	 */
	protected OffsetIndex location = null;

	public final int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public final BoxCursor cursorAt(int x, int y) {
		synchronized (this) {
			// Points inside the padding clamp to 0: x 2 with paddingLeft 5 gives relx 0.
			int relx = Math.max(0, x - paddingLeft);
			int rely = Math.max(0, y - paddingTop);
			return super.cursorAt(relx, rely);
		}
	}

	public final int getRowIndex() {
		return location == null ? -1 : location.firstOffset();
	}

	public final int getColumnIndex() {
		return location == null ? -1 : location.lastOffset();
	}

	@Override
	public final int getMargin() {
		return 3;
	}

	@Override
	public final int getWidth() {
		// Content width 40 with paddings 3 and 4 gives 47; a positive preferredWidth is truncated
		// and used instead.
		return preferredWidth > 0 ? (int) preferredWidth : super.getWidth() + (paddingLeft + paddingRight);
	}

	public final int getBorderLeft() {
		return borderLeft;
	}

	public final int getPaddingLeft() {
		return paddingLeft;
	}

	public final int getBorderRight() {
		return borderRight;
	}

	public final int getPaddingRight() {
		return paddingRight;
	}

	public final int getPaddingTop() {
		return paddingTop;
	}

	@Override
	public final int getHeight() {
		return preferredHeight > 0 ? preferredHeight : super.getHeight() + (paddingTop + paddingBottom);
	}

	public final boolean hasLocation() {
		return location != null;
	}

	public final void setCellSpacing(float spacing) {
		// Setters round half up for non-negative input: 2.5 gives 3 and 2.4 gives 2.
		cellSpacing = (int) (.5 + spacing);
	}

	public final void setPaddingBottom(float padding) {
		paddingBottom = (int) (.5 + padding);
	}

	public final void setBorderLeft(float border) {
		this.borderLeft = (int) (.5 + border);
	}

	public final void setPaddingLeft(float padding) {
		paddingLeft = (int) (.5 + padding);
	}

	public final void setBorderRight(float border) {
		this.borderRight = (int) (.5 + border);
	}

	public final void setPaddingRight(float padding) {
		paddingRight = (int) (.5 + padding);
	}

	public final void setBorderWidth(float width) {
		borderWidth = (int) (.5 + width);
	}

	public final void setPaddingTop(float padding) {
		paddingTop = (int) (.5 + padding);
	}

	public final void setPreferredWidth(float c) {
		preferredWidth = c;
	}

	@Override
	public final String toString() {
		String dim = "index " + index + " widths " + getWidth() + " heights " + getHeight();
		return "TableCellBox: " + dim;
	}
}
