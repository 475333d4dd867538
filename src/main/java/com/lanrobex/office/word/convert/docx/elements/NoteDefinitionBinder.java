package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.NoteDefinitionProperty;

/**
 * Stores footnote properties in the weakly held SectionHandler (the endnote twin is
 * NoteDefinitionAction).
 */
final class NoteDefinitionBinder extends WeakHolder implements FootnotePropertiesListener {
	public NoteDefinitionBinder(SectionHandler holder) {
		super(holder);
	}

	/**
	 * The SectionHandler is reached through a weak reference, so it must still be alive when the
	 * footnote properties arrive.
	 */
	@Override
	public final void setNoteDefinition(NoteDefinitionProperty prop) {
		((SectionHandler) targetRef.get()).sectionProperties.setProperty(0x13b, prop);
	}
}
