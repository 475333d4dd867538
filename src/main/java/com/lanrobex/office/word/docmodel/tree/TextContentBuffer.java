/*
 * Fixed 4096-char working buffer owned by a TextContentBufferedFileImpl, created with offset -1
 * and length 0.
 */
package com.lanrobex.office.word.docmodel.tree;

final class TextContentBuffer {
	final TextContentBufferedFileImpl owner;
	char[] buffer;
	int bufferOffset;
	int bufferLength;

	public TextContentBuffer(TextContentBufferedFileImpl owner) {
		this.owner = owner;
		buffer = new char[4096];
		bufferOffset = -1;
		bufferLength = 0;
	}
}
