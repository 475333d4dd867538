/*
 * Callback fired by InsEndHandler when an ins element starts.
 */
package com.lanrobex.office.word.convert.docx.elements;

public interface InsListener {
    void onInsert();
}
