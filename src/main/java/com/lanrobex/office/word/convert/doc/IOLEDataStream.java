/*
 * Reader over OLE data with a movable position: seek takes a SeekType of begin, current or end,
 * and each read method reads from the current position.
 */
package com.lanrobex.office.word.convert.doc;

import java.io.UnsupportedEncodingException;

public interface IOLEDataStream {
	int readInto(byte[] buffer);

	int readIntoRange(byte[] buffer, int offset, int length);

	int readUnsignedShort();

	long seek(SeekType type, long where);

	String readString(int i, String charCode) throws EOFStreamException,
			UnsupportedEncodingException;

	boolean isAtEnd();

	byte[] readBytes(int i) throws EOFStreamException;

	byte readByte();

	int readInt();

	short readShort();

	short readUnsignedByte();

	long getPosition();

	enum SeekType {
		begin, current, end;
	}
}
