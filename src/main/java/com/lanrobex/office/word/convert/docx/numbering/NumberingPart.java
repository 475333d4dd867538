/*
 * Root handler for the numbering part. It maps the abstractNum and num children to their handlers
 * under key -1, and both handlers share one reader context.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.MappedElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.util.HashMap;

/**
 * Element handler for the numbering part.
 */
public final class NumberingPart extends MappedElementHandler {

	public NumberingPart(DocxReaderContext ctx) {
		super("numbering", (byte) 0);

		final HashMap map = new HashMap();

		map.put("abstractNum", new AbstractNumElement(ctx));
		map.put("num", new NumElement(ctx));

		this.handlersByKey.put(-1, map);
	}

}
