/*
 * Array-element form of the same type, location and length triple that SimpleUnknownDataProperty
 * holds as a single value. UnknownDataArrayProperty searches lists of these by _dataType.
 */
package com.lanrobex.office.word.docmodel.properties;

public class UnknownDataElement implements IArrayPropertyElement
{
    private static final long serialVersionUID = 7208025722405592864L;

    public UnknownDataElement(int dataType, int dataLocation, int dataLength)
    {
        _dataType = dataType;
        _dataLocation = dataLocation;
        _dataLength = dataLength;
    }

    @Override
    public Object clone()
    {
        // Copies the three ints into a new element, so the clone does not depend on the source.
        return new UnknownDataElement(_dataType, _dataLocation, _dataLength);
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

    protected int _dataType;

    protected int _dataLocation;

    protected int _dataLength;
}
