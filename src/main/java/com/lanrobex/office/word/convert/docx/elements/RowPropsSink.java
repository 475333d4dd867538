/*
 * Receiver for the TableRowProperties collected from one trPr element.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.TableRowProperties;

public interface RowPropsSink {
	public void setRowProperties(TableRowProperties props);
}
