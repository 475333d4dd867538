/*
 * Handles footnoteReference through NoteReferenceHandler, forwarding the note id and the
 * custom-mark flag to the listener's setToggle.
 */
package com.lanrobex.office.word.convert.docx.elements;

public final class FootnoteReferenceHandler extends NoteReferenceHandler
{
	public FootnoteReferenceHandler(final ContentListener contentRootHandler) {
		super("footnoteReference", contentRootHandler);
	}

	@Override
	public final void onEndnoteReference(final String s, final boolean b) {
		((ContentListener) this.listener.get()).setToggle(s, b);
	}
}
