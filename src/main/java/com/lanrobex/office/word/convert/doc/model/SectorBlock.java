/*
 * Holds one 512-byte sector buffer with its sector index and byte offset, where offset is index
 * times 512.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;

import java.util.Arrays;

public class SectorBlock {
	public byte data[];
	public int sectorIndex = -1;
	public int offset = -1;
	public int size = 512;

	/**
	 * Starts at sector 0, offset 0, replacing the field defaults of -1.
	 */
	protected SectorBlock() {
		data = new byte[512];
		sectorIndex = 0;
		offset = 0;
	}

	/**
	 * For example, sector 3 gets offset 1536.
	 */
	public SectorBlock(int i) {
		data = new byte[512];
		sectorIndex = i;
		offset = i * 512;
	}

	protected void load(DocumentStream documentstream, int i) {
		offset = i * 512;
		documentstream.seek(IOLEDataStream.SeekType.begin, offset);
		// Keeps the count that readInto returns.
		size = documentstream.readInto(data);
		sectorIndex = i;
	}

	/**
	 * Leaves sectorIndex and offset unchanged.
	 */
	public void clear() {
		Arrays.fill(data, 0, 512, (byte) 0);
		size = 512;
	}
}
