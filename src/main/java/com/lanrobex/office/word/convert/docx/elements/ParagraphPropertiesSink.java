/*
 * Receives a finished paragraph from ParagraphElement when its pPr ends: first the paragraph
 * properties, then the paragraph-mark run properties and the section properties, with the last two
 * null when absent.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

public abstract interface ParagraphPropertiesSink
{
	public abstract void applyProperties(ParagraphProperties paramParagraphProperties, SpanProperties paramSpanProperties,
			SectionProperties paramSectionProperties);
}
