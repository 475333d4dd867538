/*
 * Parses a prstGeom element. The prst name is looked up as a ConstantLookup field, and the
 * resulting number is stored with setZOrder. Each avLst gd guide arrives through GuideHandler into
 * two parallel vectors, which go to setPaths when the element ends.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.ConstantLookup;
import com.lanrobex.office.OOXML.drawing.ShapeProperties;

import java.util.Vector;

import org.xml.sax.Attributes;

public final class PresetGeometryElement extends CompositeElementHandler implements GuideSink {
	ShapeProperties shape;
	Vector guideNames = new Vector();
	Vector guideValues = new Vector();

	public PresetGeometryElement(ShapeProperties shape) {
		super(null);
		this.shape = shape;
		children = new AbstractMatcher[] { new AbstractMatcher(
				-1000, "avLst",
				new DirectElementHandler("gd", new GuideHandler(this))) };

	}

	@Override
	public final void addGuide(String formulae, String name) {
		guideNames.add(formulae);
		guideValues.add(name);
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser)
			throws OOXMLException {
		shape.setPaths(guideNames, guideValues);
		super.onElementEnd(parser);
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		// Fresh vectors per element, so guides of an earlier prstGeom are not carried over;
		// vectors already passed to setPaths stay with that shape.
		guideNames = new Vector();
		guideValues = new Vector();
		String geometry = getAttribute(attributes, "prst", parser);
		// A missing, null or unknown prst gives 208, since lookupValue swallows the reflection
		// exception.
		int zOrder = ConstantLookup.lookupValue(geometry);
		shape.setZOrder(zOrder);
		super.onStart(ns, attributes, parser);
	}
}
