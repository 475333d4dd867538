/*
 * SAX handler that fills a RelationshipManager's _Relationships map. Each Relationship element in
 * the package-relationships namespace becomes an XMLRelationship keyed by its _Id, and any other
 * element raises OOXMLException.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RelationshipsHandler extends DefaultHandler {
	final RelationshipManager part;

	RelationshipsHandler(RelationshipManager part) {
		this.part = part;
	}

	@Override
	public final void startElement(String uri, String ln, String name, Attributes attributes) throws OOXMLException {
		if (ln.compareTo("Relationship") != 0
				|| uri.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0)
			throw new OOXMLException();
		XMLRelationship rel = new XMLRelationship(attributes);
		part._Relationships.put(rel._Id, rel);
	}
}
