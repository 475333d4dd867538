/*
 * Keeps guide names and formulas in two parallel vectors, with the same index for each guide;
 * reset must run before addGuide, since both start as null.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import java.util.Vector;

final class GuideList implements GuideSink {
	Vector names, formulas;

	@Override
	public final void addGuide(String name, String formula) {
		names.add(name);
		formulas.add(formula);
	}

	public final void reset() {
		names = new Vector();
		formulas = new Vector();
	}

}
