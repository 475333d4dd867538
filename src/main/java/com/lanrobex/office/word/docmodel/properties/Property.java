/*
 * Abstract base of every property value. Subclasses define matches for value comparison, and NULL
 * is a shared NullProperty that marks an absent value.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.io.Serializable;

public abstract class Property implements Serializable
{
    private static final long serialVersionUID = 1L;

    public abstract boolean matches(Property o);

    public static final Property NULL = new NullProperty();
}
