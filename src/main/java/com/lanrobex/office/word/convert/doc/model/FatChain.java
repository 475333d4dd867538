/*
 * Builds one 512-byte sector holding between 2 and 20 int values, written little-endian from the
 * start, then filler bytes and a fixed trailer in the last six bytes.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.util.LittleEndianUtil;

public final class FatChain extends SectorBlock {

	public FatChain() {
		super();

	}

	int count;
	int values[] = new int[20];

	/**
	 * Throws AssertionError once 20 values are held, the capacity of values.
	 */
	public final void addValue(int i) {
		if (count >= 20) {
			throw new AssertionError();
		} else {
			values[count] = i;
			count++;
			return;
		}
	}

	public final void fillSector() {
		if (count < 2) {
			throw new AssertionError();
		} else {
			for (int i = 0; i < count; i++)
				LittleEndianUtil.writeInt(data, i * 4, values[i]);

			// For example, count 3 puts ints in bytes 0-11 and -3 in bytes 12-13.
			for (int j = 0; j < count - 1; j++)
				data[count * 4 + j] = -3;

			// Holds count minus one, so 1 to 19 given the checks.
			data[511] = (byte) (count - 1);
			data[510] = 1;
			data[509] = 1;
			data[508] = 0;
			data[507] = 4;
			data[506] = 4;
			return;
		}
	}
}
