/*
 * Builds the settings root element: the constructor registers seven namespace prefixes and sets w
 * as this writer's own namespace, and writeContent writes a fixed zoom of 100 percent and a
 * default tab stop of 708, then hands the same writer to the shared context for the rest of the
 * content.
 */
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
		// The bytes passed to the superclass are the element's local name, so the root is
		// settings, not document.
		super("settings".getBytes());
		context = dc;
		namespaces = new LinkedList<XMLNamespace>();
		namespaces.add(new XMLNamespace("o", "urn:schemas-microsoft-com:office:office"));
		namespaces.add(new XMLNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		namespaces.add(new XMLNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
		namespaces.add(new XMLNamespace("v", "urn:schemas-microsoft-com:vml"));
		namespaces.add(new XMLNamespace("w10", "urn:schemas-microsoft-com:office:word"));
		namespace = new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		namespaces.add(namespace);
		namespaces.add(new XMLNamespace("sl", "http://schemas.openxmlformats.org/schemaLibrary/2006/main"));
	}

	/**
	 * The writer must be a StylePropertiesWriter or these casts throw ClassCastException; 100 and
	 * 708 are constants, not read from the document model.
	 */
	@Override
	public final void writeContent(XmlWriter writer) {
		((StylePropertiesWriter)writer).writeIntElement("zoom".getBytes(), "percent".getBytes(), 100);
		((StylePropertiesWriter)writer).writeIntElement("defaultTabStop".getBytes(), WordAttributes.val, 708);
		// The context then writes the footnote and endnote properties.
		context.writeElement(writer);
	}
}
