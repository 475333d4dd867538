/*
 * Writes a relationships part whose namespace has an empty prefix, making it the default
 * namespace; all child entries come from DocxBaseRels.writeRelationships.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.rels.DocxBaseRels;

import java.util.LinkedList;

public final class RelationshipsWriter extends NamespacedWriter {
	protected DocxBaseRels relationships;

	public RelationshipsWriter(DocxBaseRels var1) {
		super(WordAttributes.RELATIONSHIPS);
		this.namespaces = new LinkedList();
		this.namespace = new XMLNamespace("", "http://schemas.openxmlformats.org/package/2006/relationships");
		this.namespaces.add(this.namespace);
		if (var1 != null) {
			this.relationships = var1;
		}
	}

	/**
	 * Needs the DocxBaseRels passed to the constructor; a null argument leaves this field unset.
	 */
	@Override
	public final void writeContent(XmlWriter var1) {
		this.relationships.writeRelationships(var1);
	}
}
