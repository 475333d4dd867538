/*
 * Serializable character store with a length, single-character reads, range reads and appending.
 */
package com.lanrobex.office.word.docmodel;

import java.io.Serializable;

public interface ITextContent extends Sized, Serializable {
    char charAt(int index);

    String getText(int pos, int length);

    /**
     * getChars takes begin and end offsets, while getText takes a start and a length.
     */
    void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin);

    void append(CharSequence text);
}
