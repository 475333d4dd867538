/*
 * Receives the relationship id of an image read from imagedata.
 */
package com.lanrobex.office.word.convert.docx.elements;

public interface ImageListener {
    void setImageId(String rid);
}
