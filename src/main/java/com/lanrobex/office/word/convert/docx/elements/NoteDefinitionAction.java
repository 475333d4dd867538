/*
 * Receives a parsed note definition, which SectionHandler wires to endnotePr, and stores it in the
 * owning SectionHandler's current section properties under id 0x13c. It therefore needs
 * SectionHandler.onStart to have created those properties first.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.NoteDefinitionProperty;

final class NoteDefinitionAction extends WeakHolder implements
		FootnotePropertiesListener {

	public NoteDefinitionAction(SectionHandler holder) {
		super(holder);
	}

	@Override
	public final void setNoteDefinition(NoteDefinitionProperty prop) {
		((SectionHandler) targetRef.get()).sectionProperties.setProperty(0x13c,
				prop);
	}
}
