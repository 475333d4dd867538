/*
 * Reads a pen as a style, a width, a second 16-bit value that is skipped, and a color.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.emf.objects.LogPen;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PenObject extends LogPen
{

	public void readPen(DataReader reader) throws IOException
	{
		style = reader.readUnsignedShort();
		width = reader.readShort();
		// This value is read and thrown away so that the color is read from the right offset.
		reader.readShort();
		color = reader.readColor();
	}

	@Override
	public String toString()
	{
		return "Pen style: " + style + " width: " + width + " color: "
				+ String.format("%1$h", color);
	}
}
