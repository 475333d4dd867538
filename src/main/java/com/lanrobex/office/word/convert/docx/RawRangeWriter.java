package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.OOXML.writers.ElementHandler;
import com.lanrobex.office.OOXML.writers.XmlAttribute;
import com.lanrobex.office.OOXML.writers.XmlWriter;

/**
 * Writes recorded XML back as it was read (XmlWriter.parseRecords has already renumbered the
 * footnote and endnote ids), for a part that the model does not hold, such as settings.xml.
 */
public final class RawRangeWriter implements ElementHandler {
	protected DocxWriterContext context;

	public RawRangeWriter(DocxWriterContext context) {
		this.context = context;
	}

	/**
	 * Tag and attribute names are written as they were read; only attribute values and text are
	 * escaped.
	 */
	@Override
	public final void onStartElement(XmlWriter writer, String tagName, XmlAttribute[] attributes) {
		writer.writeByte('<');
		writer.writeBytes(tagName.getBytes());
		for (int i = 0; i < attributes.length; i++) {
			writer.writeByte(' ');
			writer.writeBytes(attributes[i].name.getBytes());
			writer.writeByte('=');
			writer.writeByte('"');
			writer.writeEscapedText(attributes[i].value);
			writer.writeByte('"');
		}
		// There is no self-closing form, so an empty element comes out as a start tag followed by
		// an end tag.
		writer.writeByte('>');
	}

	@Override
	public final void onText(XmlWriter writer, String data) {
		writer.writeEscapedText(data);
	}

	@Override
	public final void onEndElement(XmlWriter writer, String tagName) {
		writer.writeByte('<');
		writer.writeByte('/');
		writer.writeBytes(tagName.getBytes());
		writer.writeByte('>');
	}
}
