/*
 * Typed read access built on a single abstract lookup, getRawProperty. getProperty turns both a
 * missing entry and a NullProperty sentinel into null. getBoolean, getInt and getString build on
 * it and fall back to the caller's default whenever it yields null.
 */
package com.lanrobex.office.word.docmodel.properties;

public abstract class PropertyAccessor
{
    public final boolean getBoolean(int propertyId, boolean defaultValue)
    {
        Property prop = getProperty(propertyId);
        // The cast assumes the stored value is a BooleanProperty; any other type throws
        // ClassCastException.
        return prop != null ? ((BooleanProperty) prop).getValue() : defaultValue;
    }

    public final int getInt(int propertyId, int defaultValue)
    {
        Property prop = getProperty(propertyId);
        int propValue;
        if (prop != null)
        {
            propValue = ((IntProperty) prop).getValue();
        }
        else
        {
            propValue = defaultValue;
        }
        return propValue;
    }

    public final Property getProperty(int propertyId)
    {
        Property prop = getRawProperty(propertyId);
        // NULL.matches is true only for a NullProperty. A raw null therefore passes through as
        // null, and a sentinel is also mapped to null.
        return Property.NULL.matches(prop) ? null : prop;
    }

    /**
     * Overridable lookup; by default the same as getProperty.
     */
    public Property lookupProperty(int code){
    	return getProperty(code);
    }
    
    public final String getString(int propertyId, String defaultValue)
    {
        String prop = defaultValue;
        Property p = getProperty(propertyId);
        if (p != null)
        {
            // A StringProperty that holds a null string also falls back to defaultValue.
            String value = ((StringProperty) p).getValue();
            if (value != null)
                prop = value;
        }

        return prop;
    }

    public abstract Property getRawProperty(int propertyId);
}
