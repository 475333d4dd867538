/*
 * Maps the ln element of a line style list to a LineElement whose adapter appends each parsed line
 * to the given context.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.MappedElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.LineElement;

import java.util.HashMap;

public final class LineStyleList extends MappedElementHandler {

	
	public LineStyleList(ThemeContext context) {
		super(null, (byte) 0);
		LineStyleAdapter adapter = new LineStyleAdapter(context);
		HashMap map = new HashMap();
		map.put("ln", new LineElement(adapter));
		// Key -1000 matches the id that ThemePart's namespace table gives the DrawingML main
		// namespace.
		this.handlersByKey.put(Integer.valueOf(-1000), map);
	}

}
