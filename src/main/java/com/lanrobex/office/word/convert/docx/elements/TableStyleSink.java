package com.lanrobex.office.word.convert.docx.elements;

/**
 * Receiver for the style name read from a tblStyle element.
 */
public interface TableStyleSink {
	public void setStyle(String name);
}
