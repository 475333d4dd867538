package com.lanrobex.mfconverter.emf;

import com.lanrobex.mfconverter.core.MetafileRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** EMF record. */
public abstract class EmfRecord extends MetafileRecord {

	/**
	 * type is the record id. UndefinedRecord passes on the id that was read.
	 */
	protected EmfRecord(int type) {
		super(type);
	}

	/**
	 * Parses the record.
	 * 
	 * @param reader
	 *            Reads the record.
	 * @param available
	 *            Number of bytes available for reading.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	public abstract void parse(DataReader reader, int available) throws IOException;

	@Override
	public String toString() {
		// Records are identified by class name, not by type number.
		return getClass().getSimpleName();
	}
}
