/*
 * Holds a start offset, an end offset and a label for one text range, tied to an editor.
 */
package com.lanrobex.office.word;

final class TextRangeInfo {
	final WordEditor editor;

	int startOffset;

	int endOffset;

	String label;

	TextRangeInfo(final WordEditor editor) {
		this.editor = editor;
	}
}
