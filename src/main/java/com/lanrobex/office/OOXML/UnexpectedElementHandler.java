/*
 * Rejects any child start tag with OOXMLException, as FailingElementHandler does.
 */
package com.lanrobex.office.OOXML;

public class UnexpectedElementHandler extends FailingElementHandler {
	public UnexpectedElementHandler(int namespace, String name) {
		super(namespace, name);
	}

	public UnexpectedElementHandler(String name) {
		super(name);
	}
}
