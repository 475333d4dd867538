/*
 * Round-trips the block. The stream constructor copies lcbDop bytes, and write emits either those
 * bytes unchanged or a fresh block, then returns the number of bytes written.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.types.FIBAbstractType.WordVersion;

import java.io.Serializable;

/**
 * The document properties block (DOP) of the table stream. A read DOP is kept as its bytes; a new
 * one is written with the default tab stop and hot zone and zeros elsewhere, at the size that the
 * FIB's version expects.
 */
public final class DocumentProperties implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] data;

	public DocumentProperties() {
	}

	public DocumentProperties(DocumentStream stream, int lcbDop) throws EOFStreamException {
		data = stream.readBytes(lcbDop);
	}

	public final int write(StreamWriter writer, WordVersion version) {
		if (data != null) {
			writer.writeBytes(data);
			return data.length;
		}
		// word97 gets 500 bytes and word2000 gets 544. Any other version, word2003 included, gets
		// 616.
		int size = version == WordVersion.word97 ? 500
				: version == WordVersion.word2000 ? 544 : 616;
		byte[] dop = new byte[size];
		// dxaTab: 720 twips (half an inch); dxaHotZ: 360 twips
		dop[10] = (byte) 0xD0;
		dop[11] = 0x02;
		dop[12] = 0x68;
		dop[13] = 0x01;
		writer.writeBytes(dop);
		return size;
	}
}
