/*
 * Receives the filled SpanProperties from RunPropertiesConverter.onElementEnd.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.word.docmodel.properties.SpanProperties;

public interface SpanPropertiesSink {
	void accept(SpanProperties properties);
}
