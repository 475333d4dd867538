/*
 * Callback through which NumberFormatParser passes a resolved numbering format code to its owner.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

public abstract interface IntPropertySink
{
	public abstract void applyIntProperty(IntProperty paramIntProperty);
}
