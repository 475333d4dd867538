/*
 * Element properties that hold exactly one id and value pair instead of a map. Lookups answer only
 * for that id, copyTo writes the pair into a HashMapElementProperties, and the object always
 * reports itself as non-empty.
 */
package com.lanrobex.office.word.docmodel.properties;

public class SingleElementProperties extends ElementProperties
{
    private static final long serialVersionUID = 8513339656266782441L;

    public SingleElementProperties(int propertyName, Property propertyValue)
    {
        _propertyName = propertyName;
        _value = propertyValue;
    }

    @Override
    public final void copyTo(HashMapElementProperties other)
    {
        other.setProperty(_propertyName, _value);
    }

    @Override
    public final Property getRawProperty(int code)
    {
        // Any other id gives null, which PropertyAccessor.getProperty passes on as absent.
        if (code == _propertyName)
        {
            return _value;
        }
        else
        {
            return null;
        }
    }

    @Override
    public final boolean isEmpty()
    {
        // False even when the stored value is null.
        return false;
    }

    @Override
    public final HashMapElementProperties getDifference(HashMapElementProperties prototype)
    {
        // Returns null whatever prototype is given.
        return null;
    }

    int _propertyName;

    Property _value;
}
