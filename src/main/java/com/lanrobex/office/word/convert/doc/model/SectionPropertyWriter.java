/*
 * Serializes section properties as operation codes and operands into the inherited output buffer,
 * which is reset first and then returned, so each call overwrites the previous result. Several
 * model values are converted: property 300 swaps 0 and 2, 301 becomes 1 or 2, and 312 drops from
 * one-based to zero-based. The columns property 317 yields a width code and a spacing code for
 * each column. The inherited writeTrailingProperties closes the sequence.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.office.word.docmodel.properties.ColumnElement;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Binary-format section properties writer.
 */
public final class SectionPropertyWriter extends PropertyWriter {

    /**
     * Lookup table that swaps the values 0 and 2.
     */
    public static final byte[] sectionOrder = { 2, 1, 0, 3, 4 };

    /**
     * Writes the section properties into the shared buffer.
     *
     * @param prop the properties to serialize, may be null
     * @return the buffer holding the written properties
     */
    public final ByteArrayWriter write(ElementProperties prop) {
        output.reset();

        // A null set yields an empty buffer, without the trailing properties.
        if (prop == null) {
            return output;
        }

        IntProperty integerProp;
        byte valByte;
        // values 0 and 2 are swapped in the file format
        IntProperty intProp = (IntProperty) prop.getProperty(300);
        if (intProp != null) {
            valByte = (byte) intProp.getValue();
            // For example 2 is written as 0, 0 as 2, and any other value such as 1, 3 or 4
            // unchanged.
            switch (valByte) {
            case 2:
                valByte = 0;
                break;
            case 0:
                valByte = 2;
                break;
            default:
                break;
            }
            addByteSprm(12297, valByte);
        }

        writeIntProperty(prop, 303, 45087);
        writeIntProperty(prop, 302, 45088);

        intProp = (IntProperty) prop.getProperty(301);
        if (intProp != null) {
            // Zero writes 1 and any other value writes 2.
            valByte = intProp.getValue() == 0 ? (byte) 1 : (byte) 2;
            addByteSprm(12317, valByte);
        }

        writeIntProperty(prop, 310, 45079);
        writeIntProperty(prop, 309, 45080);

        writeIntProperty(prop, 306, 45089);
        writeIntProperty(prop, 307, 45090);
        writeIntProperty(prop, 304, 36899);
        writeIntProperty(prop, 305, 36900);

        writeIntProperty(prop, 308, 45093);

        // stored one-based in the model, zero-based in the file
        integerProp = (IntProperty) prop.getProperty(312);
        if (integerProp != null) {
            // Zero or negative values throw AssertionError; 1 is written as 0.
            if (integerProp.getValue() <= 0) {
                throw new AssertionError();
            }
            addShortSprm(20491, integerProp.getValue() - 1);
        }

        writeBooleanProperty(prop, 318, 12293);
        writeBooleanProperty(prop, 314, 12313);
        writeIntProperty(prop, 313, 36876);

        ColumnsProperty colProp = (ColumnsProperty) prop.getProperty(317);
        if (colProp != null) {
            int colCount = colProp.getElementCount();
            // Each column is written under its index i; a width of -1 or a spacing of 0 is left
            // out, so a column with both writes nothing.
            for (short i = 0; i < colCount; i++) {
                ColumnElement columnInfo = (ColumnElement) colProp
                        .getElement(i);
                int colWidth = columnInfo.getWidth();
                if (colWidth != -1) {
                    addColumnSprm(61955, i, colWidth);
                }
                int wSpace = columnInfo.getSpaceBeforeFollowingColumn();
                if (wSpace != 0) {
                    addColumnSprm(61956, i, wSpace);
                }
            }
        }

        writeBooleanProperty(prop, 325, 12298);

        writeTrailingProperties(prop);

        return output;
    }
}
