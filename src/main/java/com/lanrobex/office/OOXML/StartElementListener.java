/*
 * Callback for an opening tag, given its qualified name and attributes; it may abort the parse
 * with OOXMLException.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

public interface StartElementListener {

	void startElement(XmlPartParser xmlReader, String name,
			Attributes attributes) throws OOXMLException;
}
