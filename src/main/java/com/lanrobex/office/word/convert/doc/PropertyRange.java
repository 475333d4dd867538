package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;

import java.util.ArrayList;

/**
 * A span of positions with a nesting depth, child ranges (the cells), and row and table properties.
 */
public final class PropertyRange {
	public int start;

	public int end;

	public int depth;

	public ArrayList children = new ArrayList();

	public ElementProperties rowProperties;

	public ElementProperties tableProperties;

}
