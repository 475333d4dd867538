/*
 * Property map type with no members of its own; its only behaviour is the static block that
 * registers the class with PropertyNames when the class is first initialized.
 */
package com.lanrobex.office.word.docmodel.properties;

public class NoteProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            // Class.forName on the class that is being initialized returns that class without
            // running this block again. A ClassNotFoundException is only printed, so
            // initialization still completes.
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.NoteProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

}
