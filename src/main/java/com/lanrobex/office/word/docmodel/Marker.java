/*
 * Empty marker interface with no methods; RangeCursor implements it.
 */
package com.lanrobex.office.word.docmodel;

public interface Marker {
}
