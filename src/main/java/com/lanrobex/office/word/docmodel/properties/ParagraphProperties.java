/*
 * Map of paragraph property values keyed by integer id, plus class-wide default indents and tab
 * stop. Static blocks run in source order. First the three defaults are set and the class is
 * registered with PropertyNames. Only then is DEFAULT built and filled.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ParagraphProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    /**
     * These static ints start at 0 and are overwritten by the first static block, so after class
     * initialization they read 720, 720 and 360. They are public and not final, so other code can
     * still reassign them.
     */
    public static int defaultHangingIndent = 0;

    public static int defaultLeftIndent = 0;

    public static int defaultTabStop = 0;

    static
    {
        defaultLeftIndent = 720;
        defaultHangingIndent = 720;
        defaultTabStop = 360;

        try
        {
            PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.ParagraphProperties"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * DEFAULT fills ids 200 to 208 and 211 to 220; ids 209 and 210 get no entry. Ids 214 to 219
     * all share BorderProperty.DEFAULT.
     */
    public static final ParagraphProperties DEFAULT = new ParagraphProperties();
    static
    {
        DEFAULT.setProperty(200, IntProperty.ZERO);
        DEFAULT.setProperty(201, IntProperty.ZERO);
        DEFAULT.setProperty(202, IntProperty.ZERO);
        DEFAULT.setProperty(208, IntProperty.valueOf(0));
        DEFAULT.setProperty(203, IntProperty.ZERO);
        DEFAULT.setProperty(204, IntProperty.ZERO);
        DEFAULT.setProperty(205, IntProperty.valueOf(0));
        // 206 is the only integer entry here whose default is not zero.
        DEFAULT.setProperty(206, IntProperty.valueOf(240));
        DEFAULT.setProperty(207, BooleanProperty.FALSE);
        DEFAULT.setProperty(211, ColorProperty.AUTO);
        DEFAULT.setProperty(212, ColorProperty.AUTO);
        DEFAULT.setProperty(213, IntProperty.valueOf(0));
        DEFAULT.setProperty(214, BorderProperty.DEFAULT);
        DEFAULT.setProperty(215, BorderProperty.DEFAULT);
        DEFAULT.setProperty(216, BorderProperty.DEFAULT);
        DEFAULT.setProperty(217, BorderProperty.DEFAULT);
        DEFAULT.setProperty(218, BorderProperty.DEFAULT);
        DEFAULT.setProperty(219, BorderProperty.DEFAULT);
        DEFAULT.setProperty(220, BooleanProperty.FALSE);
    }
}
