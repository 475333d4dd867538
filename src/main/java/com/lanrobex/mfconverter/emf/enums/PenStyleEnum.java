package com.lanrobex.mfconverter.emf.enums;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/** Pen styles (MS-WMF PenStyle): the low 4 bits; end caps and joins are separate bits. */
public enum PenStyleEnum {
	PS_SOLID, PS_DASH, PS_DOT, PS_DASHDOT, PS_DASHDOTDOT, PS_NULL, PS_INSIDEFRAME, PS_USERSTYLE, PS_ALTERNATE;

	public int getValue() {
		return ordinal();
	}

	/** Takes a full style value; null for an unknown line style. */
	public static PenStyleEnum fromValue(int style) {
		// Only the low 4 bits pick the style, so 0x1101 gives PS_DASH.
		int v = style & 0x0F;
		// 9..15 give null; 0..8 follow declaration order.
		return v < values().length ? values()[v] : null;
	}

	public static Paint.Cap getCap(int style) {
		// Bits 8-11 hold the end cap; 0 and unknown values give round.
		switch (style & 0x0F00) {
		case 0x0100: return Paint.Cap.SQUARE;
		case 0x0200: return Paint.Cap.BUTT;
		default: return Paint.Cap.ROUND;
		}
	}

	public static Paint.Join getJoin(int style) {
		// Bits 12-15 hold the join; 0 and unknown values give round.
		switch (style & 0xF000) {
		case 0x1000: return Paint.Join.BEVEL;
		case 0x2000: return Paint.Join.MITER;
		default: return Paint.Join.ROUND;
		}
	}

	/** Dash pattern of the line style, null for a solid line. */
	public static PathEffect getPathEffect(int style) {
		switch (style & 0x0F) {
		case 1: return new DashPathEffect(new float[] { 18, 6 }, 0);
		// PS_ALTERNATE shares the dot pattern.
		case 2: case 8: return new DashPathEffect(new float[] { 3, 3 }, 0);
		case 3: return new DashPathEffect(new float[] { 9, 6, 3, 6 }, 0);
		case 4: return new DashPathEffect(new float[] { 9, 3, 3, 3, 3, 3 }, 0);
		default: return null;
		}
	}
}
