/*
 * Static helpers on packed 32-bit ARGB ints: pack masks each component to 8 bits before shifting
 * it into place.
 */
package com.lanrobex.office.OOXML.drawing.shape;

/**
 * Packs ARGB color ints and reads their components.
 */
public final class ArgbColor {

	private ArgbColor() {
	}

	/**
	 * Example: pack(255, 128, 0, 255) gives 0xFFFF8000; a component of 256 masks to 0.
	 */
	public static int pack(int r, int g, int b, int alpha) {
		return (alpha & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	/**
	 * The unsigned shift keeps the result between 0 and 255 even though the packed int is negative
	 * whenever alpha is 128 or more.
	 */
	public static int alpha(int argb) {
		return argb >>> 24;
	}

	public static int green(int argb) {
		return (argb >> 8) & 0xFF;
	}

	public static int red(int argb) {
		return (argb >> 16) & 0xFF;
	}
}
