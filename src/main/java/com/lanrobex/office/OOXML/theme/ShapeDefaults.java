/*
 * Collects a theme's default shape description into one DocumentPart and copies the result into
 * the ThemeContext when the element ends. The four child handlers all write into that same builder
 * or its StyleMatrix. startElement binds the builder to the context and to the parser's current
 * owner before any child runs. onElementEnd copies the builder into the context after all children
 * are done.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.StyleMatrix;
import com.lanrobex.office.OOXML.drawing.ThemeStyle;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.ShapePropertiesElement;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.AutoFitHandler;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.ListStyleHandler;
import com.lanrobex.office.parts.named.NamedOoxmlPart;
import com.lanrobex.office.parts.DocumentPart;
import com.lanrobex.office.parts.IntSlot;

import org.xml.sax.Attributes;

public final class ShapeDefaults extends CompositeElementHandler {
	
	ThemeContext context;
	DocumentPart builder;
	
	public ShapeDefaults(ThemeContext context) {
		super("sp");
		builder = new DocumentPart();
		this.context = context;
		StyleMatrix model = builder.getStyleMatrix();
		// The matrix is reset only here in the constructor; every element this handler sees reuses
		// the same builder and matrix.
		model.reset();
		children = new AbstractMatcher[] {
				new NamedOoxmlPart("spPr", new ShapePropertiesElement(builder)),
				new FontElementHandler("bodyPr", new AutoFitHandler(model)),
				new FontElementHandler("lstStyle", new ListStyleHandler(model)),
				new FontElementHandler("style", new ThemeStyle(builder)) };
	}

	@Override
	protected final void onElementEnd(XmlPartParser xpp)
			throws OOXMLException {

		// This runs after every child handler has filled the builder and before the superclass
		// handles the end tag.
		this.context.loadFrom(this.builder);

		super.onElementEnd(xpp);
	}


	@Override
	public final void startElement(XmlPartParser xpp, String name, Attributes attr)
			throws OOXMLException {
		// The cast throws ClassCastException if the parser's owner is anything other than an
		// IntSlot.
		IntSlot owner = (IntSlot) xpp.getOwner();
		builder.bind(context, owner);
		super.startElement(xpp, name, attr);
	}
}
