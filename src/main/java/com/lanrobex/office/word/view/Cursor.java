/*
 * Holds where a caret or a hit lies after layout: the text offset, the coordinates, the boxes that
 * contain it and how deeply tables nest. Layout and hit-test code fill an instance in place. reset
 * readies it for reuse but keeps the offset, and copyFrom and copyPosition move state between
 * instances.
 */
package com.lanrobex.office.word.view;

import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.TableCellBox;

/**
 * Mutable caret description: text position, coordinates, and the box, cell and table it lies in.
 * Box references are shared between copies, never cloned.
 */
public final class Cursor {
    /**
     * Distance above the baseline. ViewImpl.caretTop subtracts it from a text box's baseline to
     * find the caret top. Neither reset nor copyFrom touches it, so it keeps the value from the
     * last fill.
     */
    public int ascent;

    public Box box;

    public int boxY;

    public TableCellBox cell;

    public int cellX;

    public int downBoxOffset;

    /**
     * Caret height: ViewImpl.getCursorRect adds it to the caret top to get the bottom edge. Like
     * ascent, it survives reset and copyFrom.
     */
    public int height;

    public boolean rtol;

    /**
     * ViewImpl.getCaretPosition hands parentTable to CursorLocation.box. getHitOffset then
     * measures that box for the table's sideways scroll.
     */
    public Box table, parentTable;

    public int tableLevel, offsetOfRow;

    /**
     * ViewImpl.hit sets textPos to -1 before a search, and a negative value makes
     * ViewImpl.positionOf fall back to the caret offset.
     */
    public int textPos, x, y, upBoxOffset;

    public Cursor() {
        this.textPos = 0;
        this.x = 0;
        this.y = 0;
        this.offsetOfRow = 0;
        this.box = null;
        this.cell = null;
        this.table = null;
        this.tableLevel = 0;
        this.parentTable = null;
        // cellX, ascent and height are left at the Java default of zero.
        this.boxY = this.upBoxOffset = this.downBoxOffset = 0;
        this.rtol = false;
    }

    /**
     * Clears the layout data but keeps textPos, so the same text position can be laid out again.
     * ascent and height are also left as they are.
     */
    public void reset() {
        // textPos is left unchanged
        this.x = 0;
        this.y = 0;
        this.offsetOfRow = 0;
        this.box = null;
        this.cell = null;
        this.table = null;
        this.tableLevel = 0;
        this.parentTable = null;
        // Unlike the constructor, reset also clears cellX.
        this.cellX = this.boxY = this.upBoxOffset = this.downBoxOffset = 0;
        this.rtol = false;
    }

    public final boolean hasBox() {
        return this.box != null;
    }

    /**
     * Copies every field except ascent and height.
     */
    public final void copyFrom(Cursor other) {
        textPos = other.textPos;
        x = other.x;
        y = other.y;
        offsetOfRow = other.offsetOfRow;
        box = other.box;
        cell = other.cell;
        table = other.table;
        parentTable = other.parentTable;
        tableLevel = other.tableLevel;
        cellX = other.cellX;
        boxY = other.boxY;
        upBoxOffset = other.upBoxOffset;
        downBoxOffset = other.downBoxOffset;
        rtol = other.rtol;
    }

    /**
     * Copies coordinates only. textPos and the box references stay as they were.
     */
    public final void copyPosition(Cursor other) {
        x = other.x;
        y = other.y;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in alphabetical order, including ascent and height, which the
        // copy methods skip.
        return "Cursor [" //$NON-NLS-1$
                + "ascent=" + ascent + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "box=" + box + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "boxY=" + boxY + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "cell=" + cell + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "cellX=" + cellX + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "downBoxOffset=" + downBoxOffset + ", "//$NON-NLS-1$//$NON-NLS-2$
                + "height=" + height + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "offsetOfRow=" + offsetOfRow + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "parentTable=" + parentTable + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "rtol=" + rtol + ", "//$NON-NLS-1$//$NON-NLS-2$
                + "table=" + table + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "tableLevel=" + tableLevel + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "textPos=" + textPos + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "upBoxOffset=" + upBoxOffset + ", "//$NON-NLS-1$//$NON-NLS-2$
                + "x=" + x + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + "y=" + y + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
