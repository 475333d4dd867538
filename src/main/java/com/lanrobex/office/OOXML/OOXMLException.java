package com.lanrobex.office.OOXML;

import org.xml.sax.SAXException;

/**
 * A part that does not have the structure its handlers expect. It is a SAXException so that
 * handlers can throw it from the SAX callbacks.
 */
public class OOXMLException extends SAXException {

	public OOXMLException() {
	}

	/**
	 * Wraps a lower-level failure as the cause while staying a SAXException.
	 */
	public OOXMLException(Exception cause) {
		super(cause);
	}
}
