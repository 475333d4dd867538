/*
 * Array property built from a list of elements; it adds nothing to ArrayProperty except its own
 * type.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.util.ArrayList;

public class TabsProperty extends ArrayProperty
{
    private static final long serialVersionUID = -4232740734093108299L;

    public TabsProperty(ArrayList elements)
    {
        super(elements);
    }
}
