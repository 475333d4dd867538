package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.PathBuilder;

import org.xml.sax.Attributes;

public final class QuadBezTo extends PathElement {
	int state;
	String[] values;

	/**
	 * Initializes a QuadBezTo parser to write onto a given PathBuilder
	 *
	 * @param target
	 *            the builder that receives the quadratic curve command
	 */
	public QuadBezTo(PathBuilder target) {
		super(target);
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// Each element gets a new array, so a command already added keeps its values.
		values=new String[4];
		state=0;
		super.onStart(uri, atts, r);
	}

	@Override
	public final void addGuide(String x, String y) {
		// The first point fills slots 0 and 1. The command is added only on the second point, so a
		// single point adds nothing.
		if (state==0) {
			values[0]=x;
			values[1]=y;
			state=1;
		} else {
			values[2]=x;
			values[3]=y;
			
			path.addCommand(3,values);
		}
	}
}
