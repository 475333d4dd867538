/*
 * Copies an element's wrap, anchor and anchorCtr attributes into a StyleMatrix as its enabled flag
 * and index. It also reads fontScale and lnSpcReduction from a nested element matching
 * DrawingTags.normAutofitName into the matrix's min and max index. The children array is empty, so
 * nested elements are handled here in startElement.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.drawing.DrawingTags;
import com.lanrobex.office.OOXML.drawing.StyleMatrix;

import org.xml.sax.Attributes;

public final class AutoFitHandler extends CompositeElementHandler {
	StyleMatrix target;

	public AutoFitHandler(StyleMatrix target) {
		super(null);
		this.target = target;
		children = new AbstractMatcher[0];
	}

	@Override
	public final void onStart(String namespace, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		int anchor0 = 0;

		// The wrap property is only used with the square value
		String wrap = getAttribute(attrs, "wrap", parser);
		if (wrap != null) {
			// Any wrap value other than square disables the target, and a missing wrap leaves it
			// as it was.
			boolean wrapText = wrap.equals("square");
			target.setEnabled(wrapText);
		}

		String anchorCtr = getAttribute(attrs, "anchorCtr", parser);
		boolean anchorH = anchorCtr != null ? BooleanAttribute
				.parseBoolean(anchorCtr) : false;

		int current = target.getIndex();
		String anchor = getAttribute(attrs, "anchor", parser);
		if (anchor != null) {
			// t maps to 0, ctr to 1 and b to 2, while any other value keeps the target's current
			// index: a current index of 4 stays 4, or becomes 7 with anchorCtr.
			if (!anchor.equals("t")) {
				anchor0 = current;
			}
			if (anchor.equals("ctr")) {
				anchor0 = 1;
			}
			if (anchor.equals("b")) {
				anchor0 = 2;
			}
			// Centred anchoring uses the indices shifted by three
			if (anchorH && anchor0 != -1) {
				// For example, anchor "b" with anchorCtr true gives 5.
				anchor0 += 3;
			}
			target.setIndex(anchor0);
			super.onStart(namespace, attrs, parser);
		}
	}

	@Override
	public final void startElement(XmlPartParser parser, String namespace,
			Attributes attrs) throws OOXMLException {
		if (stripPrefix(namespace, parser.findPrefixById(-1000)).equals(DrawingTags.normAutofitName)) {
			String scale = getAttribute(attrs, "fontScale", parser);
			if (scale != null) {
				// Both values are thousandths of a percent, truncated: fontScale 62500 gives 62
				// and lnSpcReduction 20000 gives 20.
				int minIndex = Integer.parseInt(scale) / 1000;
				target.setMinIndex(minIndex);
			}
			scale = getAttribute(attrs, "lnSpcReduction", parser);
			if (scale != null) {
				int maxIndex = Integer.parseInt(scale) / 1000;
				target.setMaxIndex(maxIndex);
			}
		}
		super.startElement(parser, namespace, attrs);
	}
}
