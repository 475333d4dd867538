package com.lanrobex.office.word.view.box;

/**
 * Leaf box holding measured layout values that callers store through its setters. getChild and
 * getChildRange return null, which makes Box.layoutChildren call onEnd, a no-op here, and stop.
 * getMargin is always 0. ColumnBox accepts this type into an empty column whatever its height, and
 * otherwise moves it on whole rather than splitting it.
 */
public final class TextBox extends Box {

	protected int height;

	protected int width;

	protected int length;

	protected int baseline;

	protected int lengthWithoutSpaces;

	protected int widthLastSpaces;

	protected BreakInfo listItemInfo;

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName()).append(" attributes[");
		sb.append("(length=").append(this.length).append(")");
		sb.append("(lengthWithouSpaces=").append(this.lengthWithoutSpaces).append(")");
		sb.append("(width=").append(this.width).append(")");
		sb.append("(widthLastSpaces=").append(this.widthLastSpaces).append(")");
		sb.append("(height=").append(this.height).append(")");
		sb.append("(baselineOffset=").append(this.baseline).append(")");
		// BreakInfo does not override toString, so a set listItemInfo prints in Object's default
		// form.
		sb.append("(_listItemInfo=").append(this.listItemInfo == null ? "null" : this.listItemInfo.toString()).append(")");
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Null marks this box as having no children, which ends the layoutChildren walk at this box.
	 */
	public final BoxIterator getChild(int index) {
		return null;
	}

	public final BoxIterator getChildRange( int start, int end ) {
		return null;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getMargin() {
		return 0;
	}

	public final int getLength() {
		return this.length;
	}

	protected final void onEnd() {

	}

	public final int getBaseline() {
		return this.baseline;
	}

	public final void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final int getLengthWithoutSpaces() {
		return this.lengthWithoutSpaces;
	}

	public final void setLengthWithoutSpaces(int lengthWithoutSpaces) {
		this.lengthWithoutSpaces = lengthWithoutSpaces;
	}

	public final int getWidthLastSpaces() {
		return this.widthLastSpaces;
	}

	public final void setWidthLastSpaces(int widthLastSpaces) {
		this.widthLastSpaces = widthLastSpaces;
	}

	public final BreakInfo getListItemInfo() {
		return this.listItemInfo;
	}

	public final void setListItemInfo(BreakInfo listItemInfo) {
		this.listItemInfo = listItemInfo;
	}
}
