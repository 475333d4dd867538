/*
 * Property map type with no members of its own. Its static block registers the class with
 * PropertyNames at initialization and prints, rather than rethrows, a ClassNotFoundException.
 */
package com.lanrobex.office.word.docmodel.properties;

public class RevisionsProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.RevisionsProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

}
