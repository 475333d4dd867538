package com.lanrobex.mfconverter.core;

/** Type and payload size (in bytes) of a record. */
public final class RecordHeader {
	private final int type;
	/**
	 * Held as a long; finishRecord adds it to the long position.
	 */
	private final long size;

	public RecordHeader(int type, long size) {
		this.type = type;
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public long getSize() {
		return size;
	}
}
