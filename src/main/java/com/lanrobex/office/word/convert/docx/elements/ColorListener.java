/*
 * Callback that receives a color attribute parsed from a WordprocessingML element.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.ColorAttribute;

public interface ColorListener {
	void setColor(ColorAttribute color);
}
