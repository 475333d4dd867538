package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.office.word.convert.doc.types.FormatBlock;

/**
 * Adds nothing to FormatBlock and gives picture data its own type.
 */
public final class PictureData extends FormatBlock {
}
