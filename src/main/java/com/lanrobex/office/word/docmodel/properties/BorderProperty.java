/*
 * Describes a border by style, size and optional color; create hands out the shared DEFAULT for
 * style 0 and SINGLE for style 1, and builds new instances for other styles. Both shared instances
 * keep size 4 and no color.
 */
package com.lanrobex.office.word.docmodel.properties;

public class BorderProperty extends Property {

	private static final long serialVersionUID = 464651082183755440L;

	public static final BorderProperty DEFAULT = new BorderProperty();
	public static final BorderProperty SINGLE = new BorderProperty((byte)0);
	
	protected int _borderStyle = 0;
	protected int _size = 4;
	protected ColorProperty _color;

	private BorderProperty() {
		super();
	}

	/**
	 * The byte argument only selects this overload; it sets style 1 and leaves size 4 and color
	 * null.
	 */
	private BorderProperty(byte dummy) {
		super();
		_borderStyle = 1;
	}

	private BorderProperty(int borderStyle, int size, ColorProperty color) {
		super();
		// A style outside 0..26 keeps the defaults of style 0, size 4 and no color, ignoring the
		// given size and color.
		if (borderStyle >= 0 && borderStyle <= 26) {
			_borderStyle = borderStyle;
			_size = size;
			_color = color;
		}
	}

	public static BorderProperty create(int borderStyle, int size,
			ColorProperty color) {
		// Styles 0 and 1 return the shared instances and drop size and color, so create(1, 8,
		// someColor) yields SINGLE with size 4.
		switch (borderStyle) {
		case 0:
			return DEFAULT;
		case 1:
			return SINGLE;
		}
		return new BorderProperty(borderStyle, size, color);
	}

	@Override
	public final boolean matches(Property prop) {
		if (prop instanceof BorderProperty) {
			// Colors match when both are null, or when this color matches the other's.
			return (_borderStyle == ((BorderProperty) prop)._borderStyle && _size == ((BorderProperty) prop)._size
					&& (_color != null ? _color.matches(((BorderProperty) prop)._color)
							: ((BorderProperty) prop)._color == null));
		}
		return false;
	}

	public final int getBorderStyle() {
		return _borderStyle;
	}

	public final ColorProperty getColor() {
		return _color;
	}

	public final int getSize() {
		return _size;
	}

	@Override
	public String toString() {
		return (_color != null) ? ("Border(" + _borderStyle + ", " + _size
				+ ", " + _color.toString() + ")") : ("Border(" + _borderStyle + ", " + _size + ", " + ")");
	}

}
