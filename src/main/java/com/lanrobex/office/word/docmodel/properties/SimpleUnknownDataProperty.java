/*
 * Holds three integers, a data type, a location and a length, as one property value, and compares
 * two such values on all three. It also carries two public static defaults whose final values come
 * from a static block, not from their declarations.
 */
package com.lanrobex.office.word.docmodel.properties;

public class SimpleUnknownDataProperty extends Property
{
    private static final long serialVersionUID = -3584883900929677861L;

    public SimpleUnknownDataProperty(int dataType, int dataLocation, int dataLength)
    {
        _dataType = dataType;
        _dataLocation = dataLocation;
        _dataLength = dataLength;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        if (otherProp instanceof SimpleUnknownDataProperty)
        {
            // All three fields must be equal. For example, (1, 40, 8) and (1, 40, 9) do not match
            // because their lengths differ.
            return _dataType == ((SimpleUnknownDataProperty) otherProp)._dataType && _dataLocation == ((SimpleUnknownDataProperty) otherProp)._dataLocation
                    && _dataLength == ((SimpleUnknownDataProperty) otherProp)._dataLength;
        }
        return false;
    }

    public final int getDataLength()
    {
        return _dataLength;
    }

    public final int getDataLocation()
    {
        return _dataLocation;
    }

    public final int getDataType()
    {
        return _dataType;
    }

    @Override
    public String toString()
    {
        return "UnknownData(" + _dataType + ", " + _dataLocation + ", " + _dataLength + ")";
    }

    protected int _dataType;

    protected int _dataLocation;

    protected int _dataLength;

    public static int defaultDataType = 0;

    public static int defaultDataLocation = 0;

    /**
     * Static initializers run in source order. The declared 0 values are assigned first, and this
     * block then sets defaultDataLocation to 1000 while defaultDataType stays 0.
     */
    static
    {
        defaultDataType = 0;
        defaultDataLocation = 1000;
    }

}
