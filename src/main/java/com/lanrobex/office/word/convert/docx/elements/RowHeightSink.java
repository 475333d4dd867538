/*
 * Receiver for the row height value and height rule parsed from a trHeight element.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

public interface RowHeightSink {
	public void setHeightRule(IntProperty rule);

	public void setHeight(IntProperty height);
}
