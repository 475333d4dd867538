/*
 * Sentinel property type. matches accepts any NullProperty, so PropertyAccessor.getProperty treats
 * every instance as the absent marker.
 */
package com.lanrobex.office.word.docmodel.properties;

public class NullProperty extends Property
{
    private static final long serialVersionUID = 5251193742271247079L;

    @Override
    public final boolean matches(Property prop)
    {
        return prop instanceof NullProperty;
    }
}
