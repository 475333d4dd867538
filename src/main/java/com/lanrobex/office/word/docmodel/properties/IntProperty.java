/*
 * Int value property; valueOf shares ZERO for 0 and creates a new instance for any other value.
 * Subclasses pass their value through the protected constructor.
 */
package com.lanrobex.office.word.docmodel.properties;

public class IntProperty extends Property {

	private static final long serialVersionUID = -8926776458450769262L;
	
	public static final IntProperty ZERO = new IntProperty(0);
	
	private int _value;

	protected IntProperty(int value) {
		this._value = value;
	}

	public static IntProperty valueOf(int value) {
		return (value != 0 ? new IntProperty(value) : ZERO);
	}

	@Override
	public boolean matches(Property prop) {
		// Any IntProperty subclass matches on value alone, so CNFStyleProperty.DEFAULT matches
		// ZERO; HighlightProperty narrows this by overriding.
		return (prop instanceof IntProperty && this._value == ((IntProperty) prop)._value);
	}

	public final int getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return "I(" + _value + ")";
	}
}
