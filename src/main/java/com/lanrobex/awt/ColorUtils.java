/*
 * Converts an opaque color to hue, saturation and luminance scaled to 0..255, and back again. The
 * values pass through one int array per thread instead of a new object. getComponents must run
 * first on the same thread, because createColor reads whatever the array holds; before any call it
 * is all zeros, which gives black. Alpha is dropped in both directions.
 */
package com.lanrobex.awt;

/**
 * Edits a color in hue, saturation and luminance. getComponents fills this thread's component
 * array {hue, saturation, luminance}, each 0..255, and returns it; after the caller has changed
 * it, createColor builds the opaque color from it.
 */
public final class ColorUtils {
	private static final ThreadLocal<int[]> COMPONENTS = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() {
			return new int[3];
		}
	};

	private ColorUtils() {
	}

	public static int[] getComponents(Color color) {
		int rgb = color.getRGB();
		float r = ((rgb >> 16) & 0xFF) / 255f;
		float g = ((rgb >> 8) & 0xFF) / 255f;
		float b = (rgb & 0xFF) / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2;
		float h = 0;
		float s = 0;
		float d = max - min;
		// A gray (max equal to min) keeps hue and saturation at 0. Pure red 255,0,0 gives l 0.5, s
		// 1 and h 0, stored as {0, 255, 128} because 127.5 rounds up.
		if (d > 0) {
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else {
				h = (r - g) / d + 4;
			}
			h /= 6;
		}
		int[] hsl = COMPONENTS.get();
		hsl[0] = Math.round(h * 255);
		hsl[1] = Math.round(s * 255);
		hsl[2] = Math.round(l * 255);
		return hsl;
	}

	public static Color createColor() {
		int[] hsl = COMPONENTS.get();
		float h = hsl[0] / 255f;
		float s = hsl[1] / 255f;
		float l = hsl[2] / 255f;
		if (s == 0) {
			int v = Math.round(l * 255);
			return new Color(v, v, v);
		}
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		return new Color(Math.round(hueToRgb(p, q, h + 1 / 3f) * 255),
				Math.round(hueToRgb(p, q, h) * 255),
				Math.round(hueToRgb(p, q, h - 1 / 3f) * 255));
	}

	private static float hueToRgb(float p, float q, float t) {
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		if (t < 1 / 6f) {
			return p + (q - p) * 6 * t;
		}
		if (t < 1 / 2f) {
			return q;
		}
		if (t < 2 / 3f) {
			return p + (q - p) * (2 / 3f - t) * 6;
		}
		return p;
	}
}
