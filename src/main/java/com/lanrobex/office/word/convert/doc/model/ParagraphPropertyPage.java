/*
 * Builds a 512-byte page of paragraph entries: positions grow from the front, each entry's bytes
 * are packed downward from the end, and encodeHeader writes the positions, the count at byte 511
 * and one halved offset byte per entry. Callers check canAppend before each addEntry and call
 * encodeHeader once entries are added; clear resets the page for reuse.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.ByteArrayWriter;

import org.apache.poi.util.LittleEndian;

public final class ParagraphPropertyPage extends SectorBlock {
	/**
	 * Lowest byte used by packed entry data; it starts at 511 because encodeHeader puts the count
	 * there.
	 */
	int textStart;
	int count;
	int textBytes;
	/**
	 * Starts at 5 for the closing position and the count byte, then grows by 5 per entry plus
	 * packed bytes, matching the check that ends addEntry.
	 */
	int usedBytes;

	public ParagraphPropertyPage() {
		super();
		reset();
	}

	public final void addEntry(int startFC, int endFC, ByteArrayWriter text) {
		if (!canAppend(text.getSize())) {
			throw new AssertionError();
		}

		if (count == 0) {
			// Only the first entry sets the opening position; later entries start at the previous
			// entry's end position.
			positions[count] = startFC;
		}

		positions[count + 1] = endFC;

		if (text.getSize() <= 0) {
			// An entry with no bytes gets offset 0.
			textOffsets[count] = 0;
		} else {
			textStart -= text.getSize() + 1;
			textBytes += text.getSize() + 1;

			// Keep the offsets 2-byte aligned.
			if ((textStart & 1) != 0) {
				textStart--;
				usedBytes++;
				textBytes++;
			}

			textOffsets[count] = (short) textStart;

			data[textStart] = (byte) text.getSize();

			System.arraycopy(text.getBuffer(), 0, data, textStart + 1,
					text.getSize());

			usedBytes += text.getSize() + 1;
		}

		count++;
		usedBytes += 4 + 1;

		if (count * 5 + 5 + textBytes != usedBytes)
			throw new AssertionError();

		if (count * 5 + 5 + textBytes >= 512)
			throw new AssertionError();
	}

	public final boolean canAppend(int bytes) {
		boolean ok;
		if (bytes != 0) {
			// Mirrors the alignment in addEntry: the space needed is 5 bytes for the entry, one
			// length byte, the group, and one pad byte when the new start would be odd.
			if ((textStart - (1 + bytes) & 1) == 0) {
				ok = usedBytes + bytes + 4 + 1 + 1 < 512;
			} else {
				ok = usedBytes + bytes + 4 + 1 + 1 + 1 < 512;
			}
		} else {
			ok = usedBytes + 4 + 1 < 512;
		}
		return ok;
	}

	public final int getCount() {
		return count;
	}

	public final int getPosition(int i) {
		if (i > count) {
			throw new AssertionError();
		}
		return positions[i];
	}

	private void reset() {
		textStart = 511;
		count = 0;
		usedBytes = 4 + 1;
		textBytes = 0;
	}

	public final boolean isEmpty() {
		return count == 0;
	}

	@Override
	public final void clear() {
		super.clear();
		reset();
	}

	public final void encodeHeader() {
		if (count == 0) {
			throw new AssertionError();
		}

		data[511] = (byte) (count & 0xFF);
		for (int i = 0; i < count + 1; i++) {
			LittleEndian.putInt(data, i * 4, positions[i]);
		}

		int dataLocs_rgb = (count + 1) * 4;
		for (int i = 0; i < count; i++) {
			// Offsets are stored halved in one byte, which the 2-byte alignment makes exact;
			// offset 506 is stored as 253.
			data[dataLocs_rgb + i * 1] = (byte) (textOffsets[i] / 2 & 0xFF);
		}
	}

	/**
	 * An array of Fc numbers, entry n is the beginning Fc which the nth
	 * paragraph describes, n == count will give the next Fc after the last
	 * entry.
	 */
	int[] positions = new int[102];

	/**
	 * The byte offsets of each entry's data within the page.
	 */
	short[] textOffsets = new short[101];
}
