/*
 * Width value made of a type code and an integer. The three shared constants all carry value 0 and
 * differ only in type. matches needs both parts equal, and toString names the type.
 */
package com.lanrobex.office.word.docmodel.properties;

public class WidthProperty extends Property
{
    private static final long serialVersionUID = 1660986461778957333L;

    public static final WidthProperty AUTO = new WidthProperty(3, 0);

    public static final WidthProperty PROMILS = new WidthProperty(1, 0);

    public static final WidthProperty NIL = new WidthProperty(0, 0);

    public WidthProperty(int type, int value)
    {
        _type = type;
        _value = value;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        if (otherProp instanceof WidthProperty)
        {
            // The value is compared only after the types agree, so AUTO (3, 0) and NIL (0, 0) do
            // not match despite equal values.
            return _type == ((WidthProperty) otherProp)._type ? (_value == ((WidthProperty) otherProp)._value) : false;
        }
        return false;
    }

    public final int getType()
    {
        return _type;
    }

    public final int getValue()
    {
        return _value;
    }

    @Override
    public String toString()
    {
        // Case order does not matter in a switch. Types 0, 1 and 2 print NIL, PROMILS and TWIPS.
        // Any other type, including AUTO's 3, falls to default and prints AUTO.
        switch (_type)
        {
        case 0:
            return "Width: NIL value " + _value;
        default:
            return "Width: AUTO value " + _value;
        case 1:
            return "Width: PROMILS value " + _value;
        case 2:
            return "Width: TWIPS value " + _value;
        }
    }

    private int _type;

    private int _value;
}
