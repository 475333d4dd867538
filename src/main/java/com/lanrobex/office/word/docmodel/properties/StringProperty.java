/*
 * Wraps a single String and compares two wrappers by content.
 */
package com.lanrobex.office.word.docmodel.properties;

public class StringProperty extends Property
{
    private static final long serialVersionUID = 605038096190227392L;

    public StringProperty(String value)
    {
        _value = value;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        // compareTo returns 0 only for identical character sequences, so matching is
        // case-sensitive: S(Bold) does not match S(bold).
        return otherProp instanceof StringProperty && (_value.compareTo(((StringProperty) otherProp)._value) == 0);
    }

    public final String getValue()
    {
        return _value;
    }

    @Override
    public String toString()
    {
        return "S(" + _value + ")";
    }

    private String _value;
}
