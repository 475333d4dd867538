/*
 * Int property for a highlight index from 0 to 16, with one shared instance per index.
 * HIGHLIGHT_COLORS and HIGHLIGHTS are parallel tables, so an index selects both a color int and
 * its instance, and fromColor maps a color back by linear search. Index 0 is NONE, whose table
 * entry is 0.
 */
package com.lanrobex.office.word.docmodel.properties;

public class HighlightProperty extends IntProperty {

	private static final long serialVersionUID = 7053639565347613459L;

	/**
	 * Position i belongs to the instance at position i of HIGHLIGHTS; both tables must keep the
	 * same length and order.
	 */
	private static final int[] HIGHLIGHT_COLORS = { 0, 0xff000000, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffff00ff,
			0xffff0000, 0xffffff00, 0xffffffff, 0xff000080, 0xff008080, 0xff008000, 0xff800080, 0xff800000, 0xff808000,
			0xff808080, 0xffc0c0c0 };

	public static final HighlightProperty NONE = new HighlightProperty(0);
	public static final HighlightProperty BLACK = new HighlightProperty(1);
	public static final HighlightProperty BLUE = new HighlightProperty(2);
	public static final HighlightProperty CYAN = new HighlightProperty(3);
	public static final HighlightProperty GREEN = new HighlightProperty(4);
	public static final HighlightProperty MAGENTA = new HighlightProperty(5);
	public static final HighlightProperty RED = new HighlightProperty(6);
	public static final HighlightProperty YELLOW = new HighlightProperty(7);
	public static final HighlightProperty WHITE = new HighlightProperty(8);
	public static final HighlightProperty DARK_BLUE = new HighlightProperty(9);
	public static final HighlightProperty DARK_CYAN = new HighlightProperty(10);
	public static final HighlightProperty DARK_GREEN = new HighlightProperty(11);
	public static final HighlightProperty DARK_MAGENTA = new HighlightProperty(12);
	public static final HighlightProperty DARK_RED = new HighlightProperty(13);
	public static final HighlightProperty DARK_YELLOW = new HighlightProperty(14);
	public static final HighlightProperty DARK_GRAY = new HighlightProperty(15);
	public static final HighlightProperty LIGHT_GRAY = new HighlightProperty(16);

	/**
	 * Declared after the constants, so static initialization fills it with the created instances
	 * rather than nulls.
	 */
	private static final HighlightProperty[] HIGHLIGHTS = { NONE, BLACK, BLUE,
			CYAN, GREEN, MAGENTA, RED, YELLOW, WHITE, DARK_BLUE, DARK_CYAN,
			DARK_GREEN, DARK_MAGENTA, DARK_RED, DARK_YELLOW, DARK_GRAY,
			LIGHT_GRAY };

	private HighlightProperty(int index) {
		super(index);
	}

	public final static int getHighlightColor(int index) {
		// Indexes of 17 or more give 0, the same as NONE.
		if (index < HIGHLIGHT_COLORS.length) {
			return HIGHLIGHT_COLORS[index];
		} else {
			return 0;
		}
	}

	public final static ColorProperty getColorProperty(int index) {
		// Index 0 and out-of-range indexes give AUTO; any other index gets a new ColorProperty
		// each call, so index 2 wraps HIGHLIGHT_COLORS[2].
		if ((index >= HIGHLIGHT_COLORS.length) || (index <= 0)) {
			return ColorProperty.AUTO;
		} else {
			return new ColorProperty(HIGHLIGHT_COLORS[index]);
		}
	}

	public final static HighlightProperty fromIndex(int index) {
		// Out-of-range indexes fail with AssertionError rather than returning a default.
		if ((index < 0) || (index >= HIGHLIGHTS.length)) {
			throw new AssertionError();
		}

		return HIGHLIGHTS[index];
	}

	public final static HighlightProperty fromColor(int color) {
		int index;
		// The first matching position wins; the table holds no duplicates, so each listed color
		// maps to exactly one instance, and color 0 maps to NONE.
		for (index = 0; index < HIGHLIGHT_COLORS.length; index++) {
			if (color == HIGHLIGHT_COLORS[index]) {
				break;
			}
		}
		// A color not in the table gives null.
		if (index >= HIGHLIGHT_COLORS.length) {
			return null;
		}
		return HIGHLIGHTS[index];
	}

	@Override
	public final boolean matches(Property prop) {
		return (prop instanceof HighlightProperty && getValue() == ((HighlightProperty) prop)
				.getValue());
	}

	public final int getIndex() {
		return getValue();
	}

	public final int getColor() {
		// NONE has no color and throws AssertionError here, which is why toString checks the value
		// before calling this.
		if (getValue() == 0) {
			throw new AssertionError();
		}

		return HIGHLIGHT_COLORS[getValue()];
	}

	@Override
	public String toString() {
		return (getValue() <= 0) ? ("Highlight(" + getValue() + "/ none )")
				: ("Highlight(" + getValue() + "/"
						+ Integer.toHexString(getColor()) + ")");
	}

}
