/*
 * Base for the path segment handlers. Each pt child is parsed by a PointHandler that is given this
 * element as its GuideListener. Subclasses receive the points through addGuide and turn them into
 * commands on path.
 */
package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.drawing.PathBuilder;
import com.lanrobex.office.OOXML.drawing.shape.GuideListener;
import com.lanrobex.office.OOXML.drawing.shape.PointHandler;
import com.lanrobex.office.OOXML.CompositeElementHandler;

public abstract class PathElement extends CompositeElementHandler implements
		GuideListener {
	protected PathBuilder path;
	public PathElement(PathBuilder target) {
		super(null);
		this.path=target;
		children = new AbstractMatcher[] {
			new AbstractMatcher(-1000,"pt",new PointHandler(this))
		};
	}

}
