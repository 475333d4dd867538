package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;

/**
 * Holds the state and the {@link ParagraphProperties} of the current paragraph.
 */
public final class ParagraphPropertiesHolder {

	/**
	 * A new holder starts outside any table, frame, list item or header, at level 0.
	 */
	public boolean inTable = false;
	public boolean inFrame = false;
	public boolean inListItem = false;
	public boolean inHeader = false;
	public int level = 0;
	
	/**
	 * Paragraph properties. It contains all properties of current paragraph.
	 */
	public ParagraphProperties properties = new ParagraphProperties();
	
}
