/*
 * Wraps a fixed 10-byte array and compares two such properties byte by byte.
 */
package com.lanrobex.office.word.docmodel.properties;

public class PanoseProperty extends Property
{
    private static final long serialVersionUID = -2754664861900786434L;

    public PanoseProperty(byte[] value)
    {
        // Anything other than exactly 10 bytes is rejected with AssertionError, and a null array
        // fails earlier with NullPointerException on length. This fixed length keeps the index in
        // matches within the other array.
        if (value.length != 10)
        {
            throw new AssertionError();
        }
        _value = value;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        if (otherProp instanceof PanoseProperty)
        {
            for (int i = 0; i < _value.length; ++i)
            {
                if (_value[i] != ((PanoseProperty) otherProp)._value[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the same array that was passed to the constructor, so changes made through it change
     * this property.
     */
    public final byte[] getValue()
    {
        return _value;
    }

    @Override
    public String toString()
    {
        return "PANOSE(" + _value + ")";
    }

    private byte[] _value;
}
