/*
 * Writes the root styles element, declaring the relationships namespace as r and the
 * wordprocessing main namespace as w, with w also serving as the element's own namespace. Its
 * content is the document defaults followed by every style, in that order, both written through
 * the writer passed in.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;

import java.util.LinkedList;

public final class StylesWriter extends NamespacedWriter {

	DocDefaultsWriter defaultStylesWriter;
	StyleElementWriter styleWriter;

	public StylesWriter(DocxWriterContext context) {
		super("styles".getBytes());
		namespaces = new LinkedList<>();
		namespaces.add(new XMLNamespace(
				"r",
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		namespace = new XMLNamespace("w",
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		namespaces.add(namespace);

		defaultStylesWriter = new DocDefaultsWriter(context);

		styleWriter = new StyleElementWriter(context);
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		defaultStylesWriter.writeTo(writer);
		styleWriter.writeAllStyles(writer);
	}

}
