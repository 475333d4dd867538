/*
 * Map of section property values with a shared DEFAULT and two public id tables. The registration
 * block runs before DEFAULT is created. The second static block then fills DEFAULT with integer,
 * boolean and note-definition defaults.
 */
package com.lanrobex.office.word.docmodel.properties;

public class SectionProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    /**
     * Header ids 319 to 321 and footer ids 322 to 324 are listed here, but none of them is set in
     * DEFAULT.
     */
    public static final int[] headerPropertyIds = { 319, 320, 321 };

    public static final int[] footerPropertyIds = { 322, 323, 324 };

    static
    {
        try
        {
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.SectionProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static final SectionProperties DEFAULT = new SectionProperties();

    static
    {
        DEFAULT.setProperty(301, IntProperty.valueOf(0));
        DEFAULT.setProperty(303, IntProperty.valueOf(11906));
        DEFAULT.setProperty(302, IntProperty.valueOf(16838));
        // Ids 304 to 307 share the value 1417, and ids 309, 310 and 313 share 708. Id 317 is
        // skipped.
        DEFAULT.setProperty(304, IntProperty.valueOf(1417));
        DEFAULT.setProperty(305, IntProperty.valueOf(1417));
        DEFAULT.setProperty(306, IntProperty.valueOf(1417));
        DEFAULT.setProperty(307, IntProperty.valueOf(1417));
        DEFAULT.setProperty(308, IntProperty.valueOf(0));
        DEFAULT.setProperty(309, IntProperty.valueOf(708));
        DEFAULT.setProperty(310, IntProperty.valueOf(708));
        DEFAULT.setProperty(311, IntProperty.valueOf(1));
        DEFAULT.setProperty(312, IntProperty.valueOf(1));
        DEFAULT.setProperty(313, IntProperty.valueOf(708));
        DEFAULT.setProperty(314, BooleanProperty.FALSE);
        // 315 and 316 reuse the shared NoteDefinitionProperty defaults, so DEFAULT holds those
        // same instances.
        DEFAULT.setProperty(315, NoteDefinitionProperty.DEFAULT_ENDNOTE);
        DEFAULT.setProperty(316, NoteDefinitionProperty.DEFAULT_FOOTNOTE);
        DEFAULT.setProperty(318, BooleanProperty.TRUE);
        DEFAULT.setProperty(325, BooleanProperty.FALSE);
    }
}
