package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.drawing.PathBuilder;

public final class LineTo extends PathElement {
	/**
	 * Writes a LineTo node to this builder's target
	 */
	public LineTo(PathBuilder target) {
		super(target);
	}

	/**
	 * Each pt child adds its own command 2 with one x, y pair.
	 */
	@Override
	public final void addGuide(String x, String y) {
		String[] gd = {x,y};
		path.addCommand(2,gd);
	}
}
