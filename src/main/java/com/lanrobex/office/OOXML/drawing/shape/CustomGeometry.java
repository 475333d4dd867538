/*
 * Collects a custom geometry's adjust guides, guides and paths, and hands them to a
 * ShapeProperties when the element ends. avLst/gd entries go to avGuides, gdLst/gd entries go to
 * guides, and pathLst/path elements go to a Path2 that is given the shared PathBuilder.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.PathBuilder;
import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.OOXML.drawing.shape.path.Path2;

import org.xml.sax.Attributes;

public final class CustomGeometry extends CompositeElementHandler {
	GuideList avGuides = new GuideList();
	GuideList guides = new GuideList();
	PathBuilder paths = new PathBuilder();
	ShapeProperties target;

	public CustomGeometry(ShapeProperties properties2) {
		super(null);
		target = properties2;
		children = new AbstractMatcher[] {
				new AbstractMatcher(-1000, "avLst", new DirectElementHandler("gd", new GuideHandler(avGuides))),
				new AbstractMatcher(-1000, "gdLst", new DirectElementHandler("gd", new GuideHandler(guides))),
				new AbstractMatcher(-1000, "pathLst", new DirectElementHandler("path", new Path2(paths))) };

	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		// The children finish first, so the lists are complete; the adjust guides are passed
		// through setPaths and the guides through setGuides.
		super.onElementEnd(parser);
		target.setPaths(avGuides.names, avGuides.formulas);
		target.setGuides(guides.names, guides.formulas);
		target.setPath(paths);
	}

	@Override
	public final void onStart(String tag, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		// Resetting before super.onStart gives each geometry fresh guide lists and an empty
		// builder, and makes sure GuideList's vectors exist before the first addGuide.
		avGuides.reset();
		guides.reset();
		paths.reset();
		target.setZOrder(0);
		super.onStart(tag, attributes, parser);
	}

}
