/*
 * Adapts FcEntry to the PropertyBase read and write hooks with a fixed size of four bytes: reading
 * builds an FcEntry from the stream, and writing emits its position as a short followed by a zero
 * short.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;

public final class IntPropertyEntry extends PropertyBase {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final int write(StreamWriter writer, Object element) {
		// The element must be an FcEntry, or the cast throws.
		return writeEntry(writer, (FcEntry) element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object read(DocumentStream reader) {
		return readEntry(reader);
	}

	public IntPropertyEntry() {
		super();
	}

	public IntPropertyEntry(DocumentStream tableStream, int offset) throws EOFStreamException {
		super(tableStream, offset);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getSize() {
		return 4;
	}

	private synchronized FcEntry readEntry(DocumentStream reader) {
		return new FcEntry(reader);
	}

	private synchronized int writeEntry(StreamWriter writer, FcEntry toWrite) {
		// Only the position is written; a zero short takes the place of the flags, so reading the
		// bytes back gives flags of zero.
		writer.writeIntAsShort(toWrite.fc);
		writer.writeIntAsShort(0);

		return 4;
	}
}
