/*
 * Holds two 16-bit values, flags then value. clear() zeroes both, equals() compares them field by
 * field, and write() emits them in that order as two shorts.
 */
package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.buffer.ByteArrayWriter;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/**
 * Holds two short values that are cleared, compared and written together.
 */
public final class ShortPair implements Cloneable {

	private static final BitField HIGH_BYTE_MASK = BitFieldFactory.getInstance(0xff00);
	private static final BitField BITS_8_12_MASK = BitFieldFactory.getInstance(0x1f00);
	private static final BitField LOW_BYTE_MASK = BitFieldFactory.getInstance(0xff);
	private static final BitField FLAG_BIT14 = BitFieldFactory.getInstance(0x4000);
	private static final BitField FLAG_BIT13 = BitFieldFactory.getInstance(0x2000);
	private static final BitField LOW_BYTE_MASK_2 = BitFieldFactory.getInstance(0xff);

	private short flags;
	private short value;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Both fields are primitives, so the copy from Object.clone shares no state with the
		// original.
		return super.clone();
	}

	@Override
	public final boolean equals(Object o) {
		ShortPair item = (ShortPair) o;
		return
			(flags == item.flags)
		&&
			(value == item.value);
	}

	public final void clear() {
		flags = 0;
		value = 0;
	}

	/**
	 * Writes four bytes in all, with flags first and then value.
	 */
	public final void write(final ByteArrayWriter _writer) {
		_writer.writeShort(flags);
		_writer.writeShort(value);
	}
}
