/*
 * Callback for a closing tag, given its qualified name; it may abort the parse with
 * OOXMLException.
 */
package com.lanrobex.office.OOXML;

public interface EndElementListener {

	void endElement(XmlPartParser xmlReader, String name)
			throws OOXMLException;
}
