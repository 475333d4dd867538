/*
 * Array element made of three ints: alignment, position and leader.
 */
package com.lanrobex.office.word.docmodel.properties;

public class TabElement implements IArrayPropertyElement
{
    private static final long serialVersionUID = -1328270912557758360L;

    public TabElement(int alignment, int position, int leader)
    {
        _alignment = alignment;
        _position = position;
        _leader = leader;
    }

    @Override
    public Object clone()
    {
        // Builds a fresh element from the same three values instead of calling Object.clone. The
        // copy needs no Cloneable support and shares no state with the source.
        return new TabElement(_alignment, _position, _leader);
    }

    public final int getAlignment()
    {
        return _alignment;
    }

    public final int getLeader()
    {
        return _leader;
    }

    public final int getPosition()
    {
        return _position;
    }

    @Override
    public String toString()
    {
        // Prints the values in constructor order; for example, new TabElement(2, 500, 0) shows as
        // (2, 500, 0).
        return "(" + _alignment + ", " + _position + ", " + _leader + ")";
    }

    protected int _alignment;

    protected int _position;

    protected int _leader;
}
