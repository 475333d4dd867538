/*
 * Handles an annotationRef element by letting the FailingElementHandler base process the start and
 * then telling the content listener to begin a run. The listener is held only weakly, so its owner
 * must keep it alive.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.FailingElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles the annotationRef tag.
 */
public final class AnnotationRefElement extends FailingElementHandler {

	// references
	protected WeakReference docRef;

	public AnnotationRefElement(ContentListener contentListener) {
		super("annotationRef");

		if (contentListener != null) {
			docRef = new WeakReference(contentListener);
		}
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		// Base handling runs first, and beginRun is reached only if that returns without throwing.
		super.onStart(name, attributes, parser);

		((ContentListener) docRef.get()).beginRun();
	}
}
