/*
 * Holds four integers, named position, numbering format, start number and restart type, as one
 * property value. Two shared instances supply the defaults that SectionProperties.DEFAULT stores
 * under ids 315 and 316. matches treats two instances as equal only when all four fields agree.
 */
package com.lanrobex.office.word.docmodel.properties;

public class NoteDefinitionProperty extends Property
{
    private static final long serialVersionUID = -8506604741086634422L;

    /**
     * The two defaults differ only in their first two fields: the endnote one is (3, 3, 1, 0) and
     * the footnote one is (0, 0, 1, 0). So DEFAULT_ENDNOTE.matches(DEFAULT_FOOTNOTE) is false.
     */
    public static final NoteDefinitionProperty DEFAULT_ENDNOTE = new NoteDefinitionProperty(3, 3, 1, 0);

    public static final NoteDefinitionProperty DEFAULT_FOOTNOTE = new NoteDefinitionProperty(0, 0, 1, 0);

    public NoteDefinitionProperty(int pos, int numberingFormat, int startNumber, int restartType)
    {
        _pos = pos;
        _numberingFormat = numberingFormat;
        _startNumber = startNumber;
        _restartType = restartType;
    }

    @Override
    public final boolean matches(Property otherProp)
    {
        // Any other Property subclass, and null, fails instanceof and gives false. Example: new
        // NoteDefinitionProperty(3, 3, 1, 0) matches DEFAULT_ENDNOTE although it is a different
        // object.
        if (otherProp instanceof NoteDefinitionProperty)
        {
            return _pos == ((NoteDefinitionProperty) otherProp)._pos
                    && _numberingFormat == ((NoteDefinitionProperty) otherProp)._numberingFormat
                    && _startNumber == ((NoteDefinitionProperty) otherProp)._startNumber
                    && _restartType == ((NoteDefinitionProperty) otherProp)._restartType;
        }
        return false;
    }

    public final int getNumberingFormat()
    {
        return _numberingFormat;
    }

    public final int getPos()
    {
        return _pos;
    }

    public final int getRestartType()
    {
        return _restartType;
    }

    public final int getStartNumber()
    {
        return _startNumber;
    }

    @Override
    public String toString()
    {
        return "NoteProps(" + _pos + ", " + _numberingFormat + ", " + _startNumber + ", " + _restartType + ")";
    }

    protected int _pos;

    protected int _numberingFormat;

    protected int _startNumber;

    protected int _restartType;
}
