/*
 * Selects a graphics object into the context. Parse stores the raw 32-bit index. Render resolves
 * it either from the context's object table or from the stock objects, then lets the found object
 * apply itself to the context. A missing object is logged and skipped.
 */
package com.lanrobex.mfconverter.emf.records;

import android.util.Log;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.StockObjectEnum;
import com.lanrobex.mfconverter.emf.objects.StockObjects;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record specifies a graphics object in the EMF Object Table to be
 * selected into the playback device context. The object replaces the previous
 * object of the same type that was in the device context
 */
public class SelectObjectRecord extends EmfRecord {

	/**
	 * An unsigned integer that specifies EMF Object Table index of the object
	 * to be selected into the playback device context. If the most significant
	 * bit of this value set to 1, the rest of the value MUST be a constant
	 * representing an EnumStockObject
	 */
	protected int index;

	public SelectObjectRecord() {
		super(37);
	}

	/**
	 * The byte value is ignored; it only picks the alternative record type 301.
	 */
	public SelectObjectRecord(byte b) {
		super(301);
	}

	@Override
	public final void render(RenderContext targetContext) {
		int index = this.index;
		// Looked up for both branches so the log below can name it; fromValue may give null, as
		// the null checks here allow.
		StockObjectEnum soe = StockObjectEnum.fromValue(index);
		GdiObject o = null;
		// The unsigned value lands in a Java int, so any value with the top bit set, such as
		// 0x80000000, is negative here. That sign is what separates stock object references from
		// table indices.
		if (index >= 0) {
			o = targetContext.getObject(index);
		} else {
			o = StockObjects.get(soe);
		}

		if (o == null) {
			Log.w("RENDER",
					"SELECT OBJECT: o is null"
							+ ", index:"
							+ this.index
							+ " Stock object: "
							+ (soe == null ? "null" : soe.name())
					);
		}
		if (o != null) {
			o.render(targetContext);
		}
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.index = inputReader.readUInt32();
	}

	@Override
	public String toString() {
		StockObjectEnum soe = StockObjectEnum.fromValue(index);
		return super.toString()
				+ " index: "
				+ index
				+ " Stock object: "
				+ (soe == null ? "null" : soe.name());
	}
}
