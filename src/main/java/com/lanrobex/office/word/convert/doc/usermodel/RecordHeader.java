/*
 * Reads the 8-byte prefix of a record: an unsigned 16-bit options value, an unsigned 16-bit type
 * and a signed 32-bit size.
 */
package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;

/**
 * Header of a record: options, type and size.
 */
final class RecordHeader {
	static final int PREFIX_SIZE = 8;

	int options;

	int type;

	int size;

	/**
	 * Seeks absolutely, so callers need not track the position, and returns 8 for adding to a
	 * running offset; the stream is left at the payload.
	 */
	public final int readHeader(final IOLEDataStream _stream, final int _position) {
		_stream.seek(SeekType.begin, _position);
		this.options = _stream.readUnsignedShort();
		this.type = _stream.readUnsignedShort();
		this.size = _stream.readInt();
		return PREFIX_SIZE;
	}
}
