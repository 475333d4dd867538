/*
 * Routes a cell-margin width to the weakly held table target, choosing the property id from the
 * side name the width listener reports, so start and end land on the same ids as left and right.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

/**
 * Maps tblCellMar sides to ids: top 1003, bottom 1004, left (start) 1005, right (end) 1006.
 */
final class TableCellMarginHandler extends WeakHolder implements WidthListener {
	public TableCellMarginHandler(TablePropsBase target) {
		super(target);
	}

	@Override
	public final void applyWidth(WidthProperty width, String type) {
		// Matching is exact and case-sensitive, so "Top" reaches the AssertionError branch. A null
		// type fails with NullPointerException at this first test.
		if (type.compareTo("top") == 0) {
			((TablePropsBase) targetRef.get()).props.setProperty(
					1003, width);
		} else if (type.compareTo("bottom") == 0) {
			((TablePropsBase) targetRef.get()).props.setProperty(
					1004, width);
		} else if (type.compareTo("left") == 0 || type.equals("start")) {
			((TablePropsBase) targetRef.get()).props.setProperty(
					1005, width);
		} else if (type.compareTo("right") == 0 || type.equals("end")) {
			((TablePropsBase) targetRef.get()).props.setProperty(
					1006, width);
		} else {
			// Any other side name throws AssertionError. Being an Error rather than an
			// OOXMLException, it bypasses handlers that catch OOXMLException.
			throw new AssertionError();
		}
	}
}
