package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * One 8-byte piece descriptor of the piece table: flags, the file offset of the piece's text and a
 * property modifier. isCompressed() is true for pieces of 2-byte (UTF-16) characters.
 */
public final class PieceEntry {
	private static final int FC_COMPRESSED = 0x40000000;

	private short flags;

	private int fc;

	private short prm;

	public PieceEntry(DocumentStream stream) {
		flags = stream.readShort();
		fc = stream.readInt();
		prm = stream.readShort();
	}

	/**
	 * A piece of UTF-16 text at the given file offset.
	 */
	public PieceEntry(int fc) {
		// Bit 30 stays clear, and flags and prm stay 0.
		this.fc = fc;
	}

	/**
	 * The file offset of the piece's first character: an 8-bit piece stores it doubled.
	 */
	public final int getFileOffset() {
		if ((fc & FC_COMPRESSED) != 0) {
			// Bit 30 flags the doubled offset. Example: 0x40000800 gives 0x800 / 2 = 0x400.
			return (fc & ~FC_COMPRESSED) / 2;
		}
		return fc;
	}

	public final boolean isCompressed() {
		// True when bit 30 is clear, which this class treats as UTF-16 text.
		return (fc & FC_COMPRESSED) == 0;
	}

	public final void write(StreamWriter writer) {
		// Same 2 + 4 + 2 byte order as the reading constructor.
		writer.writeShort(flags);
		writer.writeInt(fc);
		writer.writeShort(prm);
	}
}
