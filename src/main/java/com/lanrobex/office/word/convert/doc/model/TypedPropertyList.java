package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * Has no state or logic of its own; both constructors pass straight to ArrayRecord.
 */
public final class TypedPropertyList extends ArrayRecord {
	public TypedPropertyList() {
		super();
	}

	public TypedPropertyList(DocumentStream reader, int bytesInBin) {
		super(reader, bytesInBin);
	}
}
