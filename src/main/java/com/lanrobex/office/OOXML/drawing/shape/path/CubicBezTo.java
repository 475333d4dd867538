/*
 * Builds a cubic curve from three pt children. Each point reported through addGuide fills the next
 * two of six slots, and the third point sends command 4 with all six strings to the builder.
 */
package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.PathBuilder;

import org.xml.sax.Attributes;

public final class CubicBezTo extends PathElement {
	int state;
	String[] values;

	public CubicBezTo(PathBuilder target) {
		super(target);
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// A new array for each element, because the previous array was handed to the builder.
		values=new String[6];
		state=0;
		super.onStart(uri,atts,r);
	}

	@Override
	public final void addGuide(String x, String y) {
		if (state==0) {
			values[0]=x;
			values[1]=y;
			state=1;
		} else if (state==1) {
			values[2]=x;
			values[3]=y;
			state=2;
		} else {
			values[4]=x;
			values[5]=y;
			path.addCommand(4,values);
		}
	}
}
