/*
 * Lets the EMF map-mode record read WMF input: parse reads one unsigned 16-bit value and maps it
 * through MapModeEnum into the inherited mapMode field.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.enums.MapModeEnum;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetMapModeRecord extends com.lanrobex.mfconverter.emf.records.SetMapModeRecord {

	public SetMapModeRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		mapMode = MapModeEnum.fromValue(in.readUnsignedShort());
	}

}
