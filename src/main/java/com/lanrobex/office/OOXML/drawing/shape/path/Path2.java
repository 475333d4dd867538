/*
 * Parses a path element. onStart reads the size and the fill and stroke flags and opens a figure
 * on the PathBuilder. Child segment elements are then looked up by name in the map built in the
 * constructor, and each one appends its commands to the same builder.
 */
package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.MappedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.drawing.PathBuilder;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class Path2 extends MappedElementHandler {
	PathBuilder target;

	public Path2(PathBuilder target) {
		super("path");
		this.target=target;
		// All six segment handlers share the target builder, so the commands collect in the order
		// their elements appear.
		HashMap map = new HashMap<>();
		map.put("close",new CloseTo(target));
		map.put("moveTo",new MoveTo(target));
		map.put("lnTo",new LineTo(target));
		map.put("arcTo",new ArcTo(target));
		map.put("quadBezTo",new QuadBezTo(target));
		map.put("cubicBezTo",new CubicBezTo(target));
		handlersByKey.put(-1000, map);
	}

	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		String w=getAttribute(atts,"w",r);
		String h=getAttribute(atts,"h",r);
		// Used for each dimension whose attribute is absent; for example, only w="100" gives a 100
		// by 21600 figure.
		int width=21600;
		int height=21600;
		if (w!=null) {
			width=Integer.parseInt(w);
		}
		if (h!=null) {
			height=Integer.parseInt(h);
		}
		String attr = getAttribute(atts,"fill",r);
		// fill and stroke default to true when their attributes are absent.
		boolean fill = (attr!=null)?BooleanAttribute.parseBoolean(attr):true;
		attr = getAttribute(atts,"stroke",r);
		boolean stroke = (attr!=null)?BooleanAttribute.parseBoolean(attr):true;
		// Called once for each path, so the figure is opened before any of its segment elements
		// add commands.
		target.startFigure(width,height,fill,stroke);
		super.onStart(uri,atts,r);
	}
}
