/*
 * Handles endnoteReference elements, forwarding each note id and whether it is valid to the
 * content listener's setFlag.
 */
package com.lanrobex.office.word.convert.docx.elements;

public final class EndnoteReferenceHandler extends NoteReferenceHandler {
	public EndnoteReferenceHandler(ContentListener context) {
		super("endnoteReference", context);
	}

	@Override
	public final void onEndnoteReference(String noteId, boolean isValidNote) {
		((ContentListener) this.listener.get()).setFlag(noteId,
				isValidNote);
	}
}
