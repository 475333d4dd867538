/*
 * Base for the four core property text handlers: it keeps a weak reference to the owning
 * CorePropertiesPart, through which each subclass reaches the reader context.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.OOXML.TextElementHandler;

import java.lang.ref.WeakReference;

abstract class CorePropertyHandler extends TextElementHandler
{
    WeakReference owner;
    
	public CorePropertyHandler(final String s, final CorePropertiesPart part) {
		super(s);
		if (part != null) {
			this.owner = new WeakReference(part);
		}
	}
}
