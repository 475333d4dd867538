/*
 * Returns the part of a TableStyle that the current flags select: the whole table, first or last
 * row or column, even or odd bands, or one of four cell formats. When that part is still null, a
 * new empty TableFormat is stored on the style first. As a result, repeated calls with the same
 * flags return the same object, and edits to it land in the style. Call setFlags before getFormat;
 * flags start at 0, which selects the whole-table format.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.docmodel.style.TableStyle;
import com.lanrobex.office.word.docmodel.style.TableStyle.TableFormat;

public final class TableFormatResolver {
    /**
     * Receives the formats that getFormat creates.
     */
    private TableStyle style;

    /**
     * Meant to hold a single bit from 0x0001 to 0x0800; any other value selects the whole-table
     * format.
     */
    private int flags;

    public TableFormatResolver(TableStyle style) {
        this.style = style;
    }

    public final TableFormat getFormat() {
        TableFormat format;

        switch (flags) {
        // Combined bits and unknown values land here, the same as 0.
        default:
        case 0x0000:
            format = style.getWholeTableFormat();

            // Creating and storing the format here means getFormat never returns null.
            if (format == null) {
                format = new TableFormat();
                style.setWholeTableFormat(format);
            }

            break;
        case 0x0001:
            format = style.getFirstRowFormat();

            if (format == null) {
                format = new TableFormat();
                style.setFirstRowFormat(format);
            }

            break;
        case 0x0002:
            format = style.getLastRowFormat();

            if (format == null) {
                format = new TableFormat();
                style.setLastRowFormat(format);
            }

            break;
        case 0x0004:
            format = style.getFirstColumnFormat();

            if (format == null) {
                format = new TableFormat();
                style.setFirstColumnFormat(format);
            }

            break;
        case 0x0008:
            format = style.getLastColumnFormat();

            if (format == null) {
                format = new TableFormat();
                style.setLastColumnFormat(format);
            }

            break;
        case 0x0010:
            format = style.getEvenColumnFormat();

            if (format == null) {
                format = new TableFormat();
                style.setEvenColumnFormat(format);
            }

            break;
        case 0x0020:
            format = style.getOddColumnFormat();

            if (format == null) {
                format = new TableFormat();
                style.setOddColumnFormat(format);
            }

            break;
        case 0x0040:
            format = style.getEvenRowFormat();

            if (format == null) {
                format = new TableFormat();
                style.setEvenRowFormat(format);
            }

            break;
        case 0x0080:
            format = style.getOddRowFormat();

            if (format == null) {
                format = new TableFormat();
                style.setOddRowFormat(format);
            }

            break;
        // The four bits 0x0100 to 0x0800 map, in order, to cell formats 0 to 3.
        case 0x0100:
            format = style.getCellFormat(0);

            if (format == null) {
                format = new TableFormat();
                style.setCellFormat(0, format);
            }

            break;
        case 0x0200:
            format = style.getCellFormat(1);

            if (format == null) {
                format = new TableFormat();
                style.setCellFormat(1, format);
            }

            break;
        case 0x0400:
            format = style.getCellFormat(2);

            if (format == null) {
                format = new TableFormat();
                style.setCellFormat(2, format);
            }

            break;
        case 0x0800:
            format = style.getCellFormat(3);

            if (format == null) {
                format = new TableFormat();
                style.setCellFormat(3, format);
            }

            break;
        }

        return format;
    }

    public final TableStyle getStyle() {
        return style;
    }

    /**
     * Takes effect at the next getFormat call; a format already returned is not affected.
     */
    public final void setFlags(int value) {
        flags = value;
    }
}
