/*
 * Holds everything parsed from a theme: named scheme colors, fill, background fill and line style
 * lists, major and minor fonts, and the default shape's name, color and styles. Handlers fill it
 * through putColor, the add methods, the font setters and loadFrom, while readers look values up
 * by name or by index. Index lookups outside a list return a new default object instead of
 * failing. Color lookups first translate the name through the alias map.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.awt.Color;
import com.lanrobex.awt.ColorUtils;
import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.OOXML.drawing.StyleMatrix;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.ParagraphProperties2;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class ThemeContext {

	protected Map colors;
	protected Vector bgFillStyles = new Vector();
	protected Vector fillStyles;
	protected Vector lineStyles;
	protected String minorFont;
	protected String majorFont;
	protected Map aliases;
	protected String name;
	protected Color color;


	private ParagraphProperties2[] fontStyles;

	/**
	 * The usual mapping of the color names used in documents (WordprocessingML theme colors and the
	 * DrawingML tx/bg names) to the scheme slots, in force until setFontAliases replaces it.
	 */
	private static final Map DEFAULT_ALIASES = new HashMap();

	static {
		// The array holds alias and slot pairs, so the loop reads index i as the alias and i + 1
		// as its slot; for example, "tx1" maps to "dk1".
		String[] pairs = { "text1", "dk1", "background1", "lt1", "text2", "dk2",
				"background2", "lt2", "dark1", "dk1", "light1", "lt1", "dark2", "dk2",
				"light2", "lt2", "hyperlink", "hlink", "followedHyperlink", "folHlink",
				"tx1", "dk1", "bg1", "lt1", "tx2", "dk2", "bg2", "lt2" };
		for (int i = 0; i < pairs.length; i += 2) {
			DEFAULT_ALIASES.put(pairs[i], pairs[i + 1]);
		}
	}

	
	public final void addBgFillStyle(FillStyle fill) {
		bgFillStyles.add(fill);
	}
	
	public final void putColor(String key, Color color) {
		colors.put(key, color);
	}
	
	public final void addFillStyle(FillStyle fillStyle) {
		fillStyles.add(fillStyle);
		
	}
	
	public final void addLineStyle(LineStyle lineStyle) {
		lineStyles.add(lineStyle);
	}


	public final Color getColor(String key) {
		// A null alias map, set through setFontAliases(null), turns aliasing off, and names
		// without an entry pass through unchanged. For example, "text1" becomes "dk1", while
		// "accent1" is looked up as is. The method returns null when nothing is stored under the
		// final key.
		if (null != this.aliases) {
			String x = (String)this.aliases.get(key);
			if (null != x) {
				key = x;
			}
		}
		return ((Color)this.colors.get(key));
	}


	public final Color getModifiedColor(String key, int shade, int tint) {
		// This value is returned unchanged when the key resolves to no color.
		Color result = new Color(0);
		Color color = getColor(key);
		if (null != color) {
			Color x;
			// A shade of 255 or more keeps the resolved color as the base, and a tint of 0 or less
			// skips the second step.
			if (shade < 255) {
				int[] arr = ColorUtils.getComponents(color);
				arr[2] = arr[2] * shade / 255;
				x = ColorUtils.createColor();
			}
			else {
				x = color;
			}
			if (0 < tint) {
				int[] arr = ColorUtils.getComponents(x);
				arr[2] += (255 - arr[2]) * (255 - tint) / 255;
				x = ColorUtils.createColor();
			}
			result = x;
		}
		return result;
	}
	
	public final FillStyle getFillStyle(int key) {
		FillStyle style = null;
		// Keys are zero-based positions in append order. With two styles stored, a key of 2 or -1
		// gets a new FillStyle with index -1, and that style is not added to the list.
		if ((key >= 0) && key < fillStyles.size()) {
			style = (FillStyle) fillStyles.elementAt(key);
		}
		else {
			style = new FillStyle();
			style.index = -1;
		}
		return style;
	}
	
	
	public final String resolveFont(String slot) {
		String result = null;
		if (null != slot) {
			// Slots are matched by prefix, so "minorHAnsi" and "minorEastAsia" both give the minor
			// typeface. Any other slot, a null slot, or a font never set gives null.
			if (slot.startsWith("minor")) {
				result = minorFont;
			}
			else if (slot.startsWith("major")) {
				result = majorFont;
			}	
		}
		return result;
	}

	public final LineStyle getLineStyle(int key) {
		if ((key >= 0) && key < lineStyles.size()) {
			return ((LineStyle) lineStyles.elementAt(key));
		}
		// An out-of-range key gets a new LineStyle with width, cap and compound all at -1.
		return new LineStyle();
	}


	public ThemeContext() {
		colors = new HashMap();
		// The shared static map is used by reference, so every context starts with the same
		// aliases until setFontAliases replaces them.
		aliases = DEFAULT_ALIASES;
		fillStyles = new Vector();
		lineStyles = new Vector();
	}


	public final String getMajorFont() {
		return this.majorFont;
	}


	public final String getMinorFont() {
		return this.minorFont;
	}


	public final void setFontAliases(Map map) {
		this.aliases = map;		
	}

	public final void setMajorFont(String typeface) {
		majorFont = typeface;
	}

	public final void setMinorFont(String typeface) {
		minorFont = typeface;
	}

	/**
	 * Reads the shape's name, color and style matrix styles; ShapeDefaults calls this with its
	 * builder when the default shape element ends.
	 */
	public final void loadFrom(ShapeProperties properties) {
		this.name = properties.getName();
		this.color = properties.getColor();
		StyleMatrix model = properties.getStyleMatrix();
		fontStyles = model.getStyles();
	}
}
