/*
 * A text output record that differs from ExtTextOutWRecord only in its AsciiString text and its
 * type id.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.objects.AsciiString;
import com.lanrobex.mfconverter.emf.records.base.TextRecordBase;

public final class ExtTextOutARecord extends TextRecordBase {

	public ExtTextOutARecord() {
		super(83);
		text = new AsciiString();
	}

}
