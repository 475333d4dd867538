/*
 * Reads the type attribute of a tblLayout element and reports it as an IntProperty to a
 * TableLayoutSink. The sink is held through a weak reference.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class TableLayoutHandler extends UnexpectedElementHandler {
	public TableLayoutHandler(TableLayoutSink sink) {
		super("tblLayout");
		this.layoutSinkRef = new WeakReference<TableLayoutSink>(sink);
	}

	@Override
	public final void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);
		TableLayoutSink target = (TableLayoutSink) layoutSinkRef.get();
		// If the sink has already been collected, the element is accepted but nothing is reported.
		if (target != null) {
			String type = getAttribute(attributes, "type", xmlParser);
			// Only the exact string "fixed" gives 1. Every other value gives 0, for example
			// "autofit" gives 0.
			if (type.compareTo("fixed") != 0) {
				// autofit
				target.setLayoutType(IntProperty.valueOf(0));
			} else {
				// fixed
				target.setLayoutType(IntProperty.valueOf(1));
			}
		}
	}

	/**
	 * Weak so the layout sink, usually the table properties handler, is not kept alive by this
	 * child.
	 */
	protected WeakReference layoutSinkRef;
}
