/*
 * Wraps a boolean as a property with exactly two shared instances, FALSE and TRUE, since the
 * constructor is private and valueOf always returns one of them.
 */
package com.lanrobex.office.word.docmodel.properties;

public class BooleanProperty extends Property {

	private static final long serialVersionUID = 7179831456054071119L;

	public static final BooleanProperty FALSE = new BooleanProperty(false);
	public static final BooleanProperty TRUE = new BooleanProperty(true);


	boolean _value;
	
	private BooleanProperty(boolean value)
	{
		this._value = value;
	}

	public static BooleanProperty valueOf(boolean b) {
		return !b ? FALSE : TRUE;
	}

	public final boolean getValue() {
		return _value;
	}

	@Override
	public final boolean matches(Property prop) {
		// Matches only another BooleanProperty holding the same flag.
		return (prop instanceof BooleanProperty && _value == ((BooleanProperty) prop)._value);
	}

	@Override
	public String toString()
	{
		return (!_value ? "FALSE" : "TRUE");
	}
}
