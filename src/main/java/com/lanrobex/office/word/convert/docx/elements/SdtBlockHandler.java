/*
 * Handles the children of an sdt that appears among table rows. Its sdtContent is read with the
 * table body rules, and every other child makes the parser skip.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.DualEndHandler;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

import org.xml.sax.Attributes;

/**
 * sdt inside a table: only sdtContent is read, the rest is skipped
 *
 */
final class SdtBlockHandler extends WeakHolder implements StartElementListener {
	public SdtBlockHandler(TableElementHandler target) {
		super(target);
	}

	@Override
	public final void startElement(XmlPartParser xmlParser, String qName,
			Attributes attributes) {
		final TableElementHandler parent = (TableElementHandler) targetRef.get();

		String localName = parent.resolveName(qName, xmlParser);

		// Pushes a body handler so rows inside the content control are parsed like direct rows,
		// together with an end handler for the sdtContent element.
		if (localName.compareTo("sdtContent") == 0) {
			parent.pushStartHandler(new TableBodyHandler(parent));
			parent.pushEndHandler(new DualEndHandler(parent, "sdtContent"));
		} else {
			xmlParser.enterSkipMode();
		}
	}
}
