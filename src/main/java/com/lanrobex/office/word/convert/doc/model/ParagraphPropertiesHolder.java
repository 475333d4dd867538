package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;

/**
 * Holds the state and the {@link ParagraphProperties} of the current paragraph.
 */
public final class ParagraphPropertiesHolder {

	/**
	 * A new holder starts outside any table (depth 0) and list item, at no cell or row end.
	 */
	public boolean isCellEnd = false;
	public boolean isRowEnd = false;
	public boolean inListItem = false;
	public boolean inTable = false;
	public int tableDepth = 0;
	
	/**
	 * Paragraph properties. It contains all properties of current paragraph.
	 */
	public ParagraphProperties properties = new ParagraphProperties();
	
}
