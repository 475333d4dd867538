package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;

import java.util.LinkedList;

/**
 * Writes the settings part of a new document and declares the namespaces it uses.
 */
public final class DocumentWriter extends NamespacedWriter {
	protected DocxWriterContext context;

	public DocumentWriter(DocxWriterContext dc) {
		super("settings".getBytes());
		context = dc;
		attributes = new LinkedList<XMLNamespace>();
		attributes.add(new XMLNamespace("o", "urn:schemas-microsoft-com:office:office"));
		attributes.add(new XMLNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		attributes.add(new XMLNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
		attributes.add(new XMLNamespace("v", "urn:schemas-microsoft-com:vml"));
		attributes.add(new XMLNamespace("w10", "urn:schemas-microsoft-com:office:word"));
		namespace = new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		attributes.add(namespace);
		attributes.add(new XMLNamespace("sl", "http://schemas.openxmlformats.org/schemaLibrary/2006/main"));
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		((StylePropertiesWriter)writer).writeIntElement("zoom".getBytes(), "percent".getBytes(), 100);
		((StylePropertiesWriter)writer).writeIntElement("defaultTabStop".getBytes(), WordAttributes.val, 708);
		// The context then writes the footnote and endnote properties.
		context.writeElement(writer);
	}
}
