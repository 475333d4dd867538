/*
 * Root handler for the core properties part that routes the subject, description, title and
 * creator elements to text handlers, each of which writes one string property into the reader
 * context.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.OOXML.MappedElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class CorePropertiesPart extends MappedElementHandler
{
	protected WeakReference owner;

	public CorePropertiesPart(final DocxReaderContext context) {
		super("coreProperties", (byte) 0);
		// With a null context no handlers are registered under key -4, so these four elements get
		// no handling here.
		if (context != null) {
			this.owner = new WeakReference(context);
			final HashMap hashMap = new HashMap();
			hashMap.put("subject", new SubjectHandler(this));
			hashMap.put("description", new DescriptionHandler(this));
			hashMap.put("title", new TitleHandler(this));
			hashMap.put("creator", new CreatorHandler(this));
			this.handlersByKey.put(-4, hashMap);
		}
	}
}
