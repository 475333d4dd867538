/*
 * Matches a blipFill element whose blip child records the embedded image reference in the given
 * StringProperty2. srcRect gets a matcher without a handler, and tile and stretch are keys mapped
 * to null in a MapMatcher.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.MapMatcher;
import com.lanrobex.office.OOXML.drawing.StringProperty2;

import java.util.HashMap;

public class BlipFillElement extends CompositeElementHandler {		
	public BlipFillElement(StringProperty2 embedId) {
		super(-1002, "blipFill");
		final HashMap map = new HashMap();
		map.put("tile", null);
		map.put("stretch", null);
		MapMatcher fillMode = new MapMatcher(-1000, map);
		children = new AbstractMatcher[] { new FontElementHandler("blip", new BlipElement(embedId)),				
				new FontElementHandler("srcRect", null), fillMode
				};
	}
}
