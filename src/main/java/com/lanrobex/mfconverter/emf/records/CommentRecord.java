/*
 * Skips a comment record: parse reads and discards the whole payload so the reader ends past the
 * record, and render draws nothing.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.RecordIdEnum;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class CommentRecord extends EmfRecord {

	public CommentRecord() {
		super(RecordIdEnum.EMR_COMMENT.getValue());
	}

	@Override
	public final void render(RenderContext out) {

	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		reader.readBuffer(recordSize);
	}


}
