package com.lanrobex.awt;

/**
 * An sRGB color with alpha, held as one packed ARGB int. The int and r/g/b forms are opaque.
 */
public class Color {
	private final int value;

	public Color(int rgb) {
		this(rgb, false);
	}

	public Color(int argb, boolean hasAlpha) {
		// Without hasAlpha the top byte is forced to 0xFF, so any alpha bits given in argb are
		// dropped.
		value = hasAlpha ? argb : 0xFF000000 | argb;
	}

	public Color(int r, int g, int b) {
		// Each channel keeps only its low 8 bits, so 256 becomes 0 and -1 becomes 255.
		this(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	/** The packed ARGB value. */
	public int getRGB() {
		return value;
	}
}
