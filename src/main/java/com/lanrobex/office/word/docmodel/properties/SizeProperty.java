/*
 * Width and height pair, compared on both fields.
 */
package com.lanrobex.office.word.docmodel.properties;

public class SizeProperty extends Property
{
    private static final long serialVersionUID = 5949657821808657852L;

    public SizeProperty(int width, int height)
    {
        _width = width;
        _height = height;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        if (otherProp instanceof SizeProperty)
        {
            // Both dimensions must agree and are not interchangeable: SIZE(100, 50) does not match
            // SIZE(50, 100).
            return _width == ((SizeProperty) otherProp)._width && _height == ((SizeProperty) otherProp)._height;
        }
        return false;
    }

    public final int getHeight()
    {
        return _height;
    }

    public final int getWidth()
    {
        return _width;
    }

    @Override
    public String toString()
    {
        return "SIZE(" + _width + ", " + _height + ")";
    }

    private int _width;

    private int _height;
}
