package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Accepts the Relationships root element of a relationships part, then hands the children to the
 * owner's RelationshipsHandler.
 */
final class RelationshipsSaxHandler extends DefaultHandler {
	final RelationshipManager owner;

	RelationshipsSaxHandler(RelationshipManager owner) {
		this.owner = owner;
	}

	@Override
	public final void startElement(String uri, String ln, String name, Attributes attributes)
			throws OOXMLException {
		// Both the local name and the namespace URI must match. Any other root element fails the
		// part.
		if (ln.compareTo("Relationships") != 0
				|| uri.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0)
			throw new OOXMLException();
		// From here on the parser sends events to the owner's _rh, so this handler sees only the
		// root element.
		owner._parser.setContentHandler(owner._rh);
	}
}
