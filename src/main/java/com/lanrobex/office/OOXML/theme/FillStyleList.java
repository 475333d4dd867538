/*
 * Sends each child fill element of a fill style list to a handler chosen by element name. All six
 * handlers share one GradientTarget, which receives the finished styles.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.MappedElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.FillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientFill;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientStopList;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.drawing.shape.fill.NoneFillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.SolidFillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.UnknownFillHandler;

import java.util.HashMap;

public final class FillStyleList extends MappedElementHandler {

	public FillStyleList(GradientTarget adapter) {
		super(null, (byte) 0);
		HashMap map = new HashMap();
		map.put("noFill", new UnknownFillHandler(adapter));
		map.put("solidFill", new GradientStopList(adapter));
		map.put("gradFill", new GradientFill(adapter));
		map.put("blipFill", new FillHandler(adapter));
		map.put("pattFill", new SolidFillHandler(adapter));
		map.put("grpFill", new NoneFillHandler(adapter));
		// Key -1000 is the same id that ThemePart's namespace table gives the DrawingML main
		// namespace.
		this.handlersByKey.put(Integer.valueOf(-1000), map);
	}
}
