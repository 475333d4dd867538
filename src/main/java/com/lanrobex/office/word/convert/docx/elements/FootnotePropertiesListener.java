/*
 * Receives the NoteDefinitionProperty assembled when a note properties element ends.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.NoteDefinitionProperty;

public interface FootnotePropertiesListener {

    void setNoteDefinition(NoteDefinitionProperty prop);
}
