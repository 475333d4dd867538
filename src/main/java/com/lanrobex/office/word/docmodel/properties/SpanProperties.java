/*
 * Map of span property values with a shared DEFAULT. Registration with PropertyNames happens in
 * the first static block, before the second block creates and fills DEFAULT.
 */
package com.lanrobex.office.word.docmodel.properties;

public class SpanProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.SpanProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static final SpanProperties DEFAULT = new SpanProperties();

    static
    {
        // DEFAULT sets ids 100, 104 to 112, 114 to 117, 119, 120, 123 and 126 to 131. Ids 101 to
        // 103, 113, 118, 121, 122, 124 and 125 get no entry.
        DEFAULT.setProperty(100, IntProperty.valueOf(0));
        DEFAULT.setProperty(104, BooleanProperty.FALSE);
        DEFAULT.setProperty(105, BooleanProperty.FALSE);
        DEFAULT.setProperty(106, IntProperty.valueOf(0));
        DEFAULT.setProperty(107, IntProperty.valueOf(24));
        // 108 and 110 each get their own new ColorProperty built from the same int, -16777216, and
        // 109 gets -1. These are separate objects, not shared constants.
        DEFAULT.setProperty(108, new ColorProperty(-16777216));
        DEFAULT.setProperty(109, new ColorProperty(-1));
        DEFAULT.setProperty(110, new ColorProperty(-16777216));
        DEFAULT.setProperty(111, IntProperty.valueOf(0));
        DEFAULT.setProperty(112, IntProperty.valueOf(0));
        DEFAULT.setProperty(114, IntProperty.valueOf(0));
        DEFAULT.setProperty(115, IntProperty.valueOf(0));
        DEFAULT.setProperty(116, BooleanProperty.FALSE);
        DEFAULT.setProperty(117, IntProperty.valueOf(0));
        DEFAULT.setProperty(119, HighlightProperty.NONE);
        DEFAULT.setProperty(120, BorderProperty.DEFAULT);
        DEFAULT.setProperty(123, BooleanProperty.FALSE);
        DEFAULT.setProperty(126, BooleanProperty.FALSE);
        DEFAULT.setProperty(127, BooleanProperty.FALSE);
        DEFAULT.setProperty(128, BooleanProperty.FALSE);

        // 129 is the only integer default set to 100; 107 is 24 and the other integer defaults are
        // 0.
        DEFAULT.setProperty(129, IntProperty.valueOf(100));
        DEFAULT.setProperty(130, IntProperty.valueOf(0));
        DEFAULT.setProperty(131, BooleanProperty.FALSE);
    }

}
