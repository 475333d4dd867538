package com.lanrobex.office.OOXML.drawing.shape.textstyle;

/**
 * A spacing of 0 cannot say whether it is zero percent or zero points.
 */
public interface LineSpacingListener {
	/**
	 * Spacing is a percentage. Negative values give a spacing set in points.
	 */
	void setSpacing(int spacing);
}
