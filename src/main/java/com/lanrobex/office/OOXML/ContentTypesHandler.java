/*
 * Fills the reader's content-type registry from the Types root: an Override child adds a part-name
 * to content-type entry and a Default child an extension to content-type entry, each only when
 * both attributes are present. Every child, known or not, is then skipped with its whole subtree.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

final class ContentTypesHandler extends NamedElementHandler {
	final ContentTypesReader owner;

	public ContentTypesHandler(ContentTypesReader owner) {
		super("Types");
		this.owner = owner;
	}

	@Override
	public final void startElement(XmlPartParser parser, String qualifiedName,
			Attributes attributes) {
		if (qualifiedName.compareTo("Override") == 0) {
			String partName = attributes.getValue("PartName");
			String contentType = attributes.getValue("ContentType");
			if (partName != null && contentType != null) {
				this.owner.contentTypes.addOverride(partName, contentType);
			}
			parser.enterSkipMode();
		} else {
			if (qualifiedName.compareTo("Default") == 0) {
				String ext = attributes.getValue("Extension");
				String contentType2 = attributes.getValue("ContentType");
				if (ext != null && contentType2 != null) {
					this.owner.contentTypes.addDefault(ext, contentType2);
				}
				parser.enterSkipMode();
			} else {
				parser.enterSkipMode();
			}
		}
	}
}
