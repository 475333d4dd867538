/*
 * Turns a spcPct or spcPts child into one signed spacing value for a LineSpacingListener, then
 * skips the rest of that child's content.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.util.UnitConverter;

import org.xml.sax.Attributes;

public final class LineSpacingHandler extends NamedElementHandler {

	LineSpacingListener target;

	public LineSpacingHandler(LineSpacingListener target) {
		super(-1000, "lnSpc");
		this.target = target;
	}

	@Override
	public final void startElement(XmlPartParser parser, String namespace, Attributes attrs) {
		String name = resolveName(namespace, parser);

		// Line spacing can be specified either as a percentage, or in points.
		// We'll use negative values to indicate points.
		if (name.equals("spcPct")) {
			String slpsz = getAttribute(attrs, "val", parser);
			if (slpsz != null) {
				// spcPct val is in thousandths of a percent, truncated, so 150000 becomes 150.
				int sz = Integer.parseInt(slpsz) / 1000;
				target.setSpacing(sz);
			}
		}
		if (name.equals("spcPts")) {
			String slpsz = getAttribute(attrs, "val", parser);
			if (slpsz != null) {
				// The point value is converted with pointsToEighths and divided by 100, and it is
				// negated before it is passed on.
				int sz = UnitConverter.pointsToEighths(Integer.parseInt(slpsz)) / 100;
				target.setSpacing(-sz);
			}
		}
		// Skip mode is entered for every child, matched or not, so content nested under them is
		// not parsed.
		parser.enterSkipMode();
	}

}
