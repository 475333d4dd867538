/*
 * Colour property extended with a colour name, a shade and a tint, held alongside the inherited
 * int value.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ThemedColorProperty extends ColorProperty
{
    private static final long serialVersionUID = 2016454344491269971L;

    /**
     * The arguments run shade then tint: new ThemedColorProperty(v, name, 5, 7) gives getShade() 5
     * and getTint() 7.
     */
    public ThemedColorProperty(int value, String colorName, int shade, int tint)
    {
        super(value);
        _colorName = colorName;
        _tint = tint;
        _shade = shade;
    }

    public final String getColorName()
    {
        return _colorName;
    }

    public final int getShade()
    {
        return _shade;
    }

    public final int getTint()
    {
        return _tint;
    }

    protected String _colorName;

    protected int _tint;

    protected int _shade;
}
