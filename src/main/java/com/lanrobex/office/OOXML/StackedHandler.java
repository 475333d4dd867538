/*
 * Root handler whose child start and end tags go to replaceable listeners saved on two stacks.
 * pushStartHandler and pushEndHandler install a listener and keep the old one, and
 * SingleEndHandler or DualEndHandler pops them when its element closes.
 */
package com.lanrobex.office.OOXML;

import java.util.Stack;

import org.xml.sax.Attributes;

public class StackedHandler extends RootHandler {
	public Stack endHandlerStack = new Stack();

	protected EndElementListener endHandler;

	protected Stack startHandlerStack = new Stack();

	public StartElementListener startHandler;

	public StackedHandler(String name) {
		super(name, (byte) 0);
	}

	@Override
	public final void endElement(XmlPartParser xmlReader, String qualifiedName)
			throws OOXMLException {
		// An empty end stack means nothing was pushed, so the default ElementHandler behaviour
		// runs and pops this handler from the parser.
		if (this.endHandlerStack.empty()) {
			super.endElement(xmlReader, qualifiedName);
		} else {
			this.endHandler.endElement(xmlReader, qualifiedName);
		}
	}

	@Override
	public final void startElement(XmlPartParser xmlReader,
			String qualifiedName, Attributes attributes) throws OOXMLException {
		// Without a start listener, child start tags are ignored.
		if (this.startHandler != null) {
			this.startHandler.startElement(xmlReader, qualifiedName, attributes);
		}
	}

	public final void pushEndHandler(EndElementListener handler) {
		this.endHandlerStack.push(this.endHandler);
		this.endHandler = handler;
	}

	/**
	 * Ends the listener of the last pushEndHandler and restores the one before it.
	 */
	public final void popEndHandler() {
		this.endHandler = (EndElementListener) this.endHandlerStack.pop();
	}

	public final void pushStartHandler(StartElementListener handler) {
		this.startHandlerStack.push(this.startHandler);
		this.startHandler = handler;
	}
}
