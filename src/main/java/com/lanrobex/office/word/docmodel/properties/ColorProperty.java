/*
 * Holds either an explicit color int or the automatic color. AUTO is the only instance with the
 * auto flag set, as only the private constructor sets it.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ColorProperty extends Property {

	private static final long serialVersionUID = 8491500895275955180L;

	public static final ColorProperty AUTO = new ColorProperty();

	private int _color;
	private boolean _autocolor;

	public ColorProperty(int color) {
		super();
		this._color = color;
	}

	private ColorProperty() {
		super();
		this._autocolor = true;
	}

	@Override
	public final boolean matches(Property prop) {
		if (prop instanceof ColorProperty) {
			// Auto and explicit colors never match, since AUTO has the flag true while explicit
			// ones have it false.
			return (_color == ((ColorProperty) prop)._color && _autocolor == ((ColorProperty) prop)._autocolor);
		}
		return false;
	}

	public final int getColorValue() {
		// The automatic color reports -1 here and from getRgbValue; otherwise getRgbValue keeps
		// the low 24 bits, so 0xFF123456 gives 0x123456.
		return (!_autocolor ? _color : -1);
	}

	public final int getRgbValue() {
		return ((!_autocolor) ? (0xffffff & _color) : -1);
	}

	public final boolean isAutoColor() {
		return _autocolor;
	}

	@Override
	public String toString() {
		return (!_autocolor ? "0x" + Integer.toHexString(_color) : "(auto)");
	}
}
