/*
 * Receives the alignment code that JcHandler chooses.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

//调整目标
public interface JcTarget 
{
	void setAlignment(IntProperty p0);
}
