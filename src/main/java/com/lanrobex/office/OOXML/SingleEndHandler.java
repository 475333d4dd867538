/*
 * End listener for a StackedHandler that, when its element closes, pops only the end listener
 * stack and leaves the start listener as it is.
 */
package com.lanrobex.office.OOXML;

import java.lang.ref.WeakReference;

public final class SingleEndHandler implements EndElementListener {
	WeakReference handlerRef;
	protected String name;

	public SingleEndHandler(StackedHandler owner, String name) {
		this.name = name;
		if (owner != null) {
			this.handlerRef = new WeakReference(owner);
		}
	}

	@Override
	public final void endElement(XmlPartParser parser, String qualifiedName)
			throws OOXMLException {
		StackedHandler owner = (StackedHandler) this.handlerRef
				.get();
		String stripped = owner.resolveName(qualifiedName, parser);
		// Any other tag name, compared after removing the owner's prefix, throws OOXMLException.
		if (this.name.compareTo(stripped) == 0) {
			owner.endHandler = (EndElementListener) owner.endHandlerStack.pop();
			return;
		}
		throw new OOXMLException();
	}
}
