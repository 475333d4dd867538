/*
 * Describes a coreProperties element with cp as its own namespace and dc, dcterms, dcmitype and
 * xsi also declared. writeContent adds nothing, so no child elements are written under it.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;

import java.util.LinkedList;

public final class CorePropertiesWriter extends NamespacedWriter {

	protected DocxWriterContext context;

	public CorePropertiesWriter(DocxWriterContext var1) {
		super("coreProperties".getBytes());
		this.context = var1;
		this.namespaces = new LinkedList();
		this.namespace = new XMLNamespace("cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
		this.namespaces.add(this.namespace);
		this.namespaces.add(new XMLNamespace("dc", "http://purl.org/dc/elements/1.1/"));
		this.namespaces.add(new XMLNamespace("dcterms", "http://purl.org/dc/terms/"));
		this.namespaces.add(new XMLNamespace("dcmitype", "http://purl.org/dc/dcmitype/"));
		this.namespaces.add(new XMLNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
	}

	/**
	 * No children are produced, whatever the stored context holds.
	 */
	@Override
	public final void writeContent(XmlWriter var1) {
	}
}
