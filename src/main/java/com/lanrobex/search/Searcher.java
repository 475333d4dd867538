/*
 * Common interface for forward and backward pattern search over a text, starting from a set
 * offset.
 */
package com.lanrobex.search;

public interface Searcher {
	public int search();

	public int searchBackward();

	public CharSequence getPattern();

	public void setPattern(CharSequence pattern);

	public void setText(CharSequence text);

	public void setOffset(int offset);
}
