/*
 * Receiver for the table layout type, where 0 means autofit and 1 means fixed.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

public interface TableLayoutSink {
	public void setLayoutType(IntProperty type);
}
