/*
 * Supplies and receives the RunProperties that RunPropertiesHandler fills, and gives theme access.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.drawing.StyleProvider;

public interface RunTarget extends StyleProvider {
	RunProperties createRunProperties();
	void setRunProperties(RunProperties p);
}
