/*
 * End listener for a StackedHandler that, when its element closes, pops both of the owner's
 * listener stacks, undoing a pushEndHandler and pushStartHandler pair.
 */
package com.lanrobex.office.OOXML;

import java.lang.ref.WeakReference;

public final class DualEndHandler implements EndElementListener {
	WeakReference handlerRef;
	protected String name;

	public DualEndHandler(StackedHandler handler, String name) {
		this.name = name;
		if (handler != null) {
			this.handlerRef = new WeakReference(handler);
		}
	}

	@Override
	public final void endElement(XmlPartParser parser, String qualifiedName)
			throws OOXMLException {
		StackedHandler owner = (StackedHandler) this.handlerRef
				.get();
		// The tag is compared after removing the owner's namespace prefix, e.g. "w:tbl" becomes
		// "tbl"; a different name throws OOXMLException.
		String stripped = owner.resolveName(qualifiedName, parser);
		if (this.name.compareTo(stripped) == 0) {
			owner.endHandler = (EndElementListener) owner.endHandlerStack.pop();
			owner.startHandler = (StartElementListener) owner.startHandlerStack.pop();
			return;
		}
		throw new OOXMLException();
	}
}
