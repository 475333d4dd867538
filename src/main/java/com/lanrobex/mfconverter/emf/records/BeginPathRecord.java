package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * The BeginPath record opens a path bracket in the current device context
 */
public class BeginPathRecord extends EmfRecord {

	public BeginPathRecord() {
		super(33);
	}

	public BeginPathRecord(byte b) {
		super(30);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// Path building is delegated to the context. Later drawing records check isPathActive to
		// decide whether to stroke at once.
		targetContext.beginPath();
	}

	/**
	 * The record has no payload beyond type and size.
	 */
	@Override
	public void parse(DataReader inputReader, int recordSize) {
		// Nothing to parse.
	}
}
