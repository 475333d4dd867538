/*
 * Holds one fixed-layout formatting record made of a flags word, a style word and four short
 * pairs, and serializes them to a ByteArrayWriter in that order. Subclasses read and set the
 * protected fields directly. reset returns every part to zero so the next write starts from a
 * blank record.
 */
package com.lanrobex.office.word.convert.doc.types;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.office.word.convert.doc.usermodel.ShortPair;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public abstract class FormatBlock {
	private static BitField flag8;
	private static BitField flag1;
	private static BitField flag4096;
	private static BitField flag16384;
	private static BitField flag2;
	private static BitField flag8192;
	private static BitField flag16;
	private static BitField flag32768;
	private static BitField flag32;
	private static BitField flag64;
	private static BitField flag4;
	private static BitField mask3584;
	private static BitField mask384;

	static {
		// The masks are built once, when the class loads; mask3584 is 0x0E00 (bits 9 to 11) and
		// mask384 is 0x0180 (bits 7 and 8).
		flag8 = BitFieldFactory.getInstance(8);
		flag1 = BitFieldFactory.getInstance(1);
		flag4096 = BitFieldFactory.getInstance(4096);
		flag16384 = BitFieldFactory.getInstance(16384);
		flag2 = BitFieldFactory.getInstance(2);
		flag8192 = BitFieldFactory.getInstance(8192);
		flag16 = BitFieldFactory.getInstance(16);
		flag32768 = BitFieldFactory.getInstance(32768);
		flag32 = BitFieldFactory.getInstance(32);
		flag64 = BitFieldFactory.getInstance(64);
		flag4 = BitFieldFactory.getInstance(4);
		mask3584 = BitFieldFactory.getInstance(3584);
		mask384 = BitFieldFactory.getInstance(384);
	}

	protected short flags;
	protected short style;
	protected ShortPair borderOne;
	protected ShortPair borderTwo;
	protected ShortPair borderThree;
	protected ShortPair borderFour;

	/**
	 * The four border pairs are allocated here and never replaced, so reset and write can call
	 * into them without null checks.
	 */
	public FormatBlock() {
		this.borderOne = new ShortPair();
		this.borderTwo = new ShortPair();
		this.borderThree = new ShortPair();
		this.borderFour = new ShortPair();
	}

	public final void reset() {
		this.flags = 0;
		this.style = 0;
		this.borderOne.clear();
		this.borderTwo.clear();
		this.borderThree.clear();
		this.borderFour.clear();
	}

	public final void setStyle(short value) {
		this.style = value;
	}

	// stores the value in bits 9-11 of the flags
	public final void setFlags(short value) {
		// BitField shifts the value left by 9 and keeps only the masked bits, leaving all other
		// flag bits untouched. For example, 5 becomes 0x0A00, while 9 also becomes 0x0200 because
		// its fourth bit falls outside the mask.
		this.flags = mask3584.setShortValue(this.flags, value);
	}

	public final void write(ByteArrayWriter writer) {

		// Field order is the on-disk layout: flags, style, then the four pairs in order one to
		// four, so reordering these calls changes the record format.
		writer.writeShort(this.flags);

		writer.writeShort(this.style);

		this.borderOne.write(writer);

		this.borderTwo.write(writer);

		this.borderThree.write(writer);

		this.borderFour.write(writer);

	}
}
