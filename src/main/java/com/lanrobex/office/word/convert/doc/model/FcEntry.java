/*
 * Holds one position value and a flags word, built either from a given int or by reading an
 * unsigned short then a short.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;

public final class FcEntry {
	short flags;

	public final int getFc() {
		return fc;
	}

	public FcEntry(int fcInit){
		fc = fcInit;
	}

	public FcEntry(DocumentStream reader)
	{
		fc = reader.readUnsignedShort();
		flags = reader.readShort();
	}

	int fc;

}
