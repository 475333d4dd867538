package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Receives the parts of a shd element: the pattern color, the fill color and the pattern index.
 */
public interface ShadingListener {
	void setColor(ColorProperty color);

	void setFillColor(ColorProperty color);

	/**
	 * Index into ShadingElementHandler.PATTERNS, e.g. 2 for solid.
	 */
	void setPattern(IntProperty pattern);
}
