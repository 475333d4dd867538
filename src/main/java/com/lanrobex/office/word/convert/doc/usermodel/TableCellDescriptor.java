package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.office.word.convert.doc.types.FormatBlock;

/**
 * Adds nothing to FormatBlock and gives the table cell descriptor (TC) its own type.
 */
public final class TableCellDescriptor extends FormatBlock {
}
