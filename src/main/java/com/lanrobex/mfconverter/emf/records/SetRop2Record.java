package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.Rop2Enum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines a raster operation (ROP2) mapping mode. This mapping
 * mode is a foreground mix mode, which specifies how the color of a pixel is to
 * be determined on the basis of a pen or interior color in combination with a
 * color that already exists on the drawing surface
 */
public class SetRop2Record extends EmfRecord {

	/**
	 * An unsigned integer that specifies the foreground mix mode
	 */
	protected Rop2Enum rop2;

	public SetRop2Record() {
		super(20);
	}

	public SetRop2Record(byte b) {
		super(260);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// The enum was resolved during parse; it is only forwarded here.
		targetContext.setRop2(this.rop2);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		// The raw value is converted through Rop2Enum.fromValue when the record is read.
		this.rop2 = Rop2Enum.fromValue(inputReader.readUInt32());
	}
}
