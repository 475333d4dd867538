/*
 * Reads a brush as a 16-bit style, a color and a 16-bit hatch value, in that order.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import android.util.Log;

import com.lanrobex.mfconverter.emf.enums.BrushStyleEnum;
import com.lanrobex.mfconverter.emf.objects.LogBrush;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class BrushObject extends LogBrush
{

	@Override
	public void read(DataReader reader) throws IOException
	{
		int styleValue = reader.readUInt16();
		style = BrushStyleEnum.fromValue(styleValue);
		// An unknown style value is logged and replaced by a solid brush, so the brush always has
		// a style.
		if (style == null)
		{
			Log.w("main", "unknown brush style: " + styleValue);
			style = BrushStyleEnum.BS_SOLID;
		}
		color = reader.readColor();
		hatch = reader.readUInt16();
	}
}
