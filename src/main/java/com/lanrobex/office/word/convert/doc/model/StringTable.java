/*
 * Holds an indexed list of strings read from or written as a counted string table. Reading checks
 * for a 0xFFFF marker to choose two-byte characters, else one-byte ones, and skips a fixed number
 * of extra bytes after each string. Writing always emits the marker, the count, zero extra bytes
 * and then each string through writeCountedString.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;

import java.util.Vector;

public final class StringTable {
	public StringTable() {
		strings = new Vector();
		extraBytes = 0;
		unicode = true;
	}

	public StringTable(DocumentStream reader) throws EOFStreamException {
		int stringCount = reader.readUnsignedShort();
		
		// Without the marker the first short is the count itself and unicode stays false, so each
		// string is read as a byte length followed by single-byte characters.
		if (stringCount == 0xFFFF) {
			stringCount = reader.readUnsignedShort();
			unicode = true;
		}
		
		extraBytes = reader.readUnsignedShort();
		strings = new Vector(stringCount);
		for (int i = 0; i < stringCount; i++) {
			if (unicode) {
				int length = reader.readUnsignedShort();
				char[] ca = new char[length];
				for (int nC = 0; nC < ca.length; nC++) {
					ca[nC] = reader.readChar();
				}
				String st = new String(ca);
				this.add(st);
			} else {
				short length = reader.readUnsignedByte();
				char[] ca = new char[length];
				for (int nC = 0; nC < ca.length; nC++) {
					ca[nC] = (char) reader.readUnsignedByte();
				}
				String st = new String(ca);
				this.add(st);
			}
			if (extraBytes > 0) {
				// Any extra data after each string is skipped and not kept, so write records zero
				// extra bytes.
				reader.seek(SeekType.current, extraBytes);
			}
		}
	}

	private Vector strings;
	private int extraBytes;
	private boolean unicode;

	public final void add(String s) {
		strings.add(s);
	}

	public final String get(int k) {
		// An index past the end gives null rather than an exception; a negative index still fails
		// in elementAt.
		if (k >= strings.size()) {
			return null;
		}
		String get = (String) strings.elementAt(k);
		return get;
	}

	public final int size() {
		return strings.size();
	}

	public final int write(StreamWriter writer) {
		unicode = true;

		// Current scheme always does Unicode
		writer.writeIntAsShort(0xFFFF);

		// Number of strings
		int count = strings.size();
		writer.writeIntAsShort(count);

		// Number of extra bytes per string
		writer.writeIntAsShort(0);
		// Six bytes for the three header shorts; each string then adds the byte count that
		// writeCountedString returns.
		int cbWritten = 6;

		// Now the actual strings themselves
		for (int x = 0; x < count; x++) {
			String s = (String) strings.get(x);
			cbWritten += writer.writeCountedString(s);
		}

		return cbWritten;
	}
}
