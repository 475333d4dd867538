/*
 * Receiver for the TableProperties collected from a tblPr or tblPrEx element.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.TableProperties;

public interface TablePropsSink {
	public void setTableProperties(TableProperties properties);
}
