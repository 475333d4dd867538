/*
 * Map of table row property values, some of whose ids are published as public static fields. The
 * first static block fixes those ids and then registers the class with PropertyNames starting from
 * 1100. DEFAULT is built only after that, so its entries use the final ids rather than the initial
 * zeros.
 */
package com.lanrobex.office.word.docmodel.properties;

public class TableRowProperties extends HashMapElementProperties
{
    private static final long serialVersionUID = 1L;

    public static int headerId = 0;

    public static int repeatHeaderId = 0;

    public static int widthId = 0;

    public static int cantSplitId = 0;

    public static int hiddenId = 0;

    public static int defaultFlag = 0x1;

    static
    {
        headerId = 1104;
        repeatHeaderId = 1105;
        widthId = 1107;
        cantSplitId = 1108;
        hiddenId = 1109;

        try
        {
            PropertyNames.registerConstantsFrom(Class.forName("com.lanrobex.office.word.docmodel.properties.TableRowProperties"), 1100);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static final TableRowProperties DEFAULT = new TableRowProperties();

    static
    {
        // Ids 1100 and 1102 to 1109 are set; ids 1101 and 1106 get no entry. widthId takes the
        // shared PROMILS constant.
        DEFAULT.setProperty(1100, BooleanProperty.TRUE);
        DEFAULT.setProperty(1102, IntProperty.ZERO);
        DEFAULT.setProperty(1103, IntProperty.valueOf(0));
        DEFAULT.setProperty(headerId, BooleanProperty.FALSE);
        DEFAULT.setProperty(repeatHeaderId, BooleanProperty.FALSE);
        DEFAULT.setProperty(widthId, WidthProperty.PROMILS);
        DEFAULT.setProperty(cantSplitId, IntProperty.valueOf(0));
        DEFAULT.setProperty(hiddenId, BooleanProperty.FALSE);
    }

}
