/*
 * Receives each finished SpanProperties from RunPropertiesParser.onElementEnd, once per rPr.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.SpanProperties;

public interface SpanPropertiesListener {
	public void accept(SpanProperties runProperties);
}
