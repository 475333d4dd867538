/*
 * Mutable record of one fill parsed from a theme; its fields are public and set directly, and the
 * two Vectors start empty.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.awt.Color;

import java.util.Vector;

public final class FillStyle {

	public Vector gradientStops = new Vector();
	public Vector gradientPositions = new Vector();
	public boolean rotate;
	public int alpha;
	public int lumOff;
	public int lumMod;
	public int tint;
	public int shade;
	public Color color;
	public Color secondaryColor;
	public int index;
}
