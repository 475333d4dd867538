/*
 * Text-run formatting values, where -1, null or OptionalBool.UNSET are the defaults. clone is a
 * shallow copy, so colours and typeface strings are shared.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.awt.Color;
import com.lanrobex.office.util.optionalProperties.OptionalBool;

public final class RunProperties implements Cloneable {
	public int fontSize = -1;

	/* Typeface */
	public String latinTypeface;
	public String symbolTypeface;

	public Color textColor;

	public Color hyperlinkColor;

	public OptionalBool bold = OptionalBool.UNSET;

	public OptionalBool italic = OptionalBool.UNSET;

	public OptionalBool underline = OptionalBool.UNSET;

	// 0 = no strike, 1 = single, 2 = double
	public int strikeType = -1;

	/**
	 * RunPropertiesHandler stores the baseline attribute here divided by 100.
	 */
	public int baselineOffset = -1;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
