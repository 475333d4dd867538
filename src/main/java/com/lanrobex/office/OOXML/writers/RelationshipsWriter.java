/*
 * Writes a relationships part: a root element declaring the package relationships namespace,
 * holding one self-closing Relationship element per entry of the given RelationshipManager.
 */
package com.lanrobex.office.OOXML.writers;

import com.lanrobex.office.OOXML.XMLRelationship;
import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.RelationshipManager;

import java.util.Collection;
import java.util.LinkedList;

public final class RelationshipsWriter extends NamespacedWriter {
    protected RelationshipManager relationships;

    public RelationshipsWriter(
            RelationshipManager value) {
        super(WordAttributes.RELATIONSHIPS);
        this.namespaces = new LinkedList();
        this.namespace = new XMLNamespace("",
                "http://schemas.openxmlformats.org/package/2006/relationships");
        this.namespaces.add(this.namespace);
        // A null manager leaves relationships null, so writeContent writes nothing and the root
        // element is empty.
        if (value == null)
            return;
        this.relationships = value;
    }

    @Override
    public final void writeContent(XmlWriter writer) {
        if (this.relationships == null)
            return;
        // Entries are written in the collection's iteration order.
        for (XMLRelationship rel : (Collection<XMLRelationship>) this.relationships.getRelationships()) {
            writer.writeRelationship(rel);
        }
    }
}
