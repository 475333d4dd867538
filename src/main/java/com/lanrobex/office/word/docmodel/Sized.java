/*
 * Single-method interface giving a length; ITextContent and ITextTree extend it.
 */
package com.lanrobex.office.word.docmodel;

public interface Sized {
    int length();
}
