/*
 * Public, mutable fields for one paragraph, where several int fields default to -1. clone copies
 * every field and also clones bulletProperties, so the copy's bullet run properties can change
 * without touching the original's. bulletColor and the font name stay shared.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.awt.Color;

public class ParagraphProperties2 implements Cloneable {
	/**
	 * Shared instance holding the field defaults.
	 */
	public static final ParagraphProperties2 DEFAULT = new ParagraphProperties2();

	public int indent = -1;

	/**
	 * This paragraph's level
	 */
	public int level = 0;

	public int spaceBefore = 0;

	public int marginLeft = -1;

	public int marginRight = 0;

	/** Alignment: 0 = left, 1 = centre, 2 = right, 3 = justified */
	public int alignment = -1;

	public int bulletSizePercent = -1;
	public int startAt = -1;

	/** 0 = none, 1 = auto-numbered, 2 = character, 3 = picture */
	public int bulletType = -1;

	public short bulletAutoNumType;
	public char bulletChar;

	/** Override of bullet color */
	public Color bulletColor;

	/* Bullet typeface */
	public String bulletFontName;

	/** Properties for the bullet. */
	public RunProperties bulletProperties;

	public static short lookupShortField(String name) {
		try {
			// Reflection reads a public static short field of this class with the given name. Any
			// failure, such as no field of that name, returns 3.
			return ParagraphProperties2.class.getField(name).getShort(null);
		} catch (Exception e) {
			return 3;
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		ParagraphProperties2 p = (ParagraphProperties2) super.clone();
		if (bulletProperties != null) {
			p.bulletProperties = (RunProperties) bulletProperties.clone();
		}
		return p;
	}
}
