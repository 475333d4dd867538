package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.drawing.PathBuilder;

public final class MoveTo extends PathElement {
	/**
	 * Writes a MoveTo node to this builder's target
	 */
	public MoveTo(PathBuilder target) {
		super(target);
	}

	/**
	 * Each pt child adds its own command 0 with one x, y pair.
	 */
	@Override
	public final void addGuide(String x, String y) {
		String[] gd={x,y};
		path.addCommand(0,gd);
	}
}
