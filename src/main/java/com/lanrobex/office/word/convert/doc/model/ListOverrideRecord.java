/*
 * Holds a list identifier plus left and right indents, which stay 0 unless their setters are
 * called, and writes them as three ints.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;

public final class ListOverrideRecord {
	int leftIndent;
	int rightIndent;
	int listIdentifier;

	public ListOverrideRecord(int listIdentifier) {
		this.listIdentifier = listIdentifier;
	}

	public final void setLeftIndent(int leftIndent) {
		this.leftIndent = leftIndent;
	}

	public final void setRightIndent(int rightIndent) {
		this.rightIndent = rightIndent;
	}

	/**
	 * Writes identifier, left indent, then right indent, and returns the fixed length 12.
	 */
	public final int writeTo(StreamWriter outputstream) {
		outputstream.writeInt(listIdentifier);
		outputstream.writeInt(leftIndent);
		outputstream.writeInt(rightIndent);
		return 12;
	}
}
