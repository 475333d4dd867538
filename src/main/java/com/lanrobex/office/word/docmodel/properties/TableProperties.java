/*
 * Map of table property values with a shared DEFAULT, which is filled after the class is
 * registered with PropertyNames. The defaults are grouped by kind: width values, border values,
 * colours, and a few integer and boolean entries.
 */
package com.lanrobex.office.word.docmodel.properties;

public class TableProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.TableProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static final TableProperties DEFAULT = new TableProperties();
    static
    {
        // 1000 is the only width set to AUTO. Ids 1001 to 1006 all share the PROMILS constant,
        // whose value is 0.
        DEFAULT.setProperty(1000, WidthProperty.AUTO);
        DEFAULT.setProperty(1013, IntProperty.valueOf(0));

        DEFAULT.setProperty(1002, WidthProperty.PROMILS);
        DEFAULT.setProperty(1001, WidthProperty.PROMILS);
        DEFAULT.setProperty(1003, WidthProperty.PROMILS);
        DEFAULT.setProperty(1004, WidthProperty.PROMILS);
        DEFAULT.setProperty(1005, WidthProperty.PROMILS);
        DEFAULT.setProperty(1006, WidthProperty.PROMILS);

        // Each of ids 1007 to 1012 gets the result of its own BorderProperty.create call with the
        // same arguments, not one shared object.
        DEFAULT.setProperty(1007, BorderProperty.create(2, 2, ColorProperty.AUTO));
        DEFAULT.setProperty(1008, BorderProperty.create(2, 2, ColorProperty.AUTO));
        DEFAULT.setProperty(1009, BorderProperty.create(2, 2, ColorProperty.AUTO));
        DEFAULT.setProperty(1010, BorderProperty.create(2, 2, ColorProperty.AUTO));
        DEFAULT.setProperty(1011, BorderProperty.create(2, 2, ColorProperty.AUTO));
        DEFAULT.setProperty(1012, BorderProperty.create(2, 2, ColorProperty.AUTO));

        // Both colour ids use ColorProperty.AUTO, and ids 1013 and 1016 default to 0.
        DEFAULT.setProperty(1014, ColorProperty.AUTO);
        DEFAULT.setProperty(1015, ColorProperty.AUTO);
        DEFAULT.setProperty(1016, IntProperty.valueOf(0));

        DEFAULT.setProperty(1017, BooleanProperty.FALSE);
    }
}
