/*
 * Dispatches the children of a shape properties block to handlers that all write into one
 * ShapeProperties. xfrm gives position and size, and custGeom and prstGeom give geometry. noFill
 * and four fill kinds give the fill, and ln gives the outline. Each handler is built once here and
 * reused for every matching element.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.OOXML.drawing.shape.fill.FillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientFill;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientStopList;
import com.lanrobex.office.OOXML.drawing.shape.fill.SolidFillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.UnknownFillHandler;

public final class ShapePropertiesElement extends CompositeElementHandler {
	public ShapePropertiesElement(ShapeProperties shape) {
		super(null);
		children = new AbstractMatcher[]{
				new AbstractMatcher(-1000, "xfrm", new TransformElement(shape)),
				new AbstractMatcher(-1000, "custGeom", new CustomGeometry(shape)),
				new AbstractMatcher(-1000, "prstGeom", new PresetGeometryElement(shape)),
				new AbstractMatcher(-1000, "noFill", new UnknownFillHandler(shape)),
				new AbstractMatcher(-1000, "solidFill", new GradientStopList(shape)),
				new AbstractMatcher(-1000, "gradFill", new GradientFill(shape)), 
				new AbstractMatcher(-1000, "blipFill", new FillHandler(shape)),
				new AbstractMatcher(-1000, "pattFill", new SolidFillHandler(shape)),
				new AbstractMatcher(-1000, "ln", new LineElement(shape))};
	}
}
