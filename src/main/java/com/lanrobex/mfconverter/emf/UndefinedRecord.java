/*
 * Represents any record id without its own class: parse skips the whole payload, render draws
 * nothing, and toString labels the id through RecordIdEnum.
 */
package com.lanrobex.mfconverter.emf;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;
import com.lanrobex.mfconverter.emf.enums.RecordIdEnum;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class UndefinedRecord extends EmfRecord implements Renderable {

	
	
	/**
	 * The no-argument form stores type -1.
	 */
	public UndefinedRecord() {
		this(-1);
	}
	
	public UndefinedRecord(int type) {
		super(type);
	}

	/**
	 * Skips the record's data.
	 */
	@Override
	public final void parse(DataReader reader, int available) throws IOException {
		// Skipping all available bytes leaves none of the payload unread.
		reader.skip(available);

	}

	@Override
	public final void render(RenderContext context) {
	
	}
	
	@Override
	public final String toString() {
		return "Undefined! " + RecordIdEnum.fromId(getType()).name();
	}
	
}
