/*
 * Array property of UnknownDataElement entries, with a search by data type.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.util.ArrayList;

public class UnknownDataArrayProperty extends ArrayProperty
{
    private static final long serialVersionUID = 7268197122146091553L;

    public UnknownDataArrayProperty(ArrayList elements)
    {
        super(elements);
    }

    // Returns the first element with the given data type, or null if none.
    public final UnknownDataElement findByDataType(int dataType)
    {
        for (int i = 0; i < getElementCount(); ++i)
        {
            // Every element scanned is cast to UnknownDataElement, so any other element type
            // reached before a match throws ClassCastException. The field is read directly because
            // both classes share a package.
            final UnknownDataElement el = (UnknownDataElement) getElement(i);
            if (el._dataType == dataType)
            {
                return el;
            }
        }
        return null;
    }
}
