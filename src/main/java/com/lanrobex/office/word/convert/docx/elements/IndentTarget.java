/*
 * Receives the four indentation values from IndentHandler, with one call for each attribute
 * present.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

//缩进目标
public interface IndentTarget 
{
	void setFirstLine(final IntProperty p0);

	void setHanging(final IntProperty p0);

	void setLeft(final IntProperty p0);

	void setRight(final IntProperty p0);
}
