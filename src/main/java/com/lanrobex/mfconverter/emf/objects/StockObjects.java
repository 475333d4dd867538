/*
 * Static table that maps each stock object identifier to a prebuilt brush, pen or font. It is
 * filled once at class load and looked up by get. Brushes and pens are solid with fixed ARGB
 * colors, and fonts use LogFont defaults. The palette and the DC brush and pen map to null, so get
 * returns null for them, as it does for any identifier not in the table.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.emf.enums.BrushStyleEnum;
import com.lanrobex.mfconverter.emf.enums.PenStyleEnum;
import com.lanrobex.mfconverter.emf.enums.StockObjectEnum;
import com.lanrobex.mfconverter.render.Renderable;

import java.util.HashMap;

public final class StockObjects {
	/**
	 * Every get returns the same instance, so stock objects are shared by all callers.
	 */
	private static HashMap objects = new HashMap();
	
	static {
		// -16777216 is 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, opaque white.
		objects.put(StockObjectEnum.BLACK_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, -16777216));
		objects.put(StockObjectEnum.WHITE_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, -1));
		// -4144960 is 0xFFC0C0C0, a light gray, and the next two are darker opaque grays.
		objects.put(StockObjectEnum.LTGRAY_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, -4144960));
		objects.put(StockObjectEnum.DKGRAY_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, -12303292));
		objects.put(StockObjectEnum.GRAY_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, -7829368));
		// Color 0 has alpha 0, so this solid brush paints fully transparent even though its style
		// is not BS_NULL.
		objects.put(StockObjectEnum.NULL_BRUSH, new LogBrush(BrushStyleEnum.BS_SOLID, 0));
		objects.put(StockObjectEnum.BLACK_PEN, new LogPen(PenStyleEnum.PS_SOLID.getValue(), -16777216));
		objects.put(StockObjectEnum.WHITE_PEN, new LogPen(PenStyleEnum.PS_SOLID.getValue(), -1));
		// As with the null brush, color 0 makes this solid pen stroke fully transparent.
		objects.put(StockObjectEnum.NULL_PEN, new LogPen(PenStyleEnum.PS_SOLID.getValue(), 0));
		objects.put(StockObjectEnum.OEM_FIXED_FONT, new LogFont());
		objects.put(StockObjectEnum.ANSI_FIXED_FONT, new LogFont());
		objects.put(StockObjectEnum.ANSI_VAR_FONT, new LogFont());
		objects.put(StockObjectEnum.SYSTEM_FONT, new LogFont());
		objects.put(StockObjectEnum.DEVICE_DEFAULT_FONT, new LogFont());
		objects.put(StockObjectEnum.DEFAULT_PALETTE, null);
		objects.put(StockObjectEnum.SYSTEM_FIXED_FONT, new LogFont());
		objects.put(StockObjectEnum.DEFAULT_GUI_FONT, new LogFont());
		objects.put(StockObjectEnum.DC_BRUSH, null);
		objects.put(StockObjectEnum.DC_PEN, null);
	}
	
	public static Renderable get(StockObjectEnum index) {
		return (Renderable) objects.get(index);
	}
}
