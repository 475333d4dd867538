/*
 * Integer property that also carries a theme font id.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ThemeFontProperty extends IntProperty
{
    private static final long serialVersionUID = -7921719704802836341L;

    public ThemeFontProperty(int value, int themeFontId)
    {
        super(value);
        _themeFontID = themeFontId;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        // The other side must be a ThemeFontProperty, so a plain IntProperty never matches. Both
        // the inherited IntProperty check and equal theme font ids must then hold.
        return otherProp instanceof ThemeFontProperty && super.matches((IntProperty) otherProp) && _themeFontID == ((ThemeFontProperty) otherProp)._themeFontID;
    }

    public final int getThemeFontId()
    {
        return _themeFontID;
    }

    private int _themeFontID;
}
