/*
 * Handles an "object" element by recording its XML into the shared XmlRecorder and reporting it to
 * a ContentListener as one span. onStart points the parser's writer at the recorder and reads the
 * optional dxaOrig and dyaOrig sizes. A "shape" child goes to the ShapeHandler, which is built
 * with this object as its owner, and every other child is skipped. onElementEnd clears the writer,
 * takes the recorded start and end positions, and passes that range, the shape name and the size
 * to addSpan.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ObjectElement extends NamedElementHandler implements
		ImageListener {

	public ObjectElement(ContentListener owner, XmlRecorder container) {
		super("object");
		if (container != null)
			this.containerRef = new WeakReference(container);
		if (owner != null)
			this.ownerRef = new WeakReference(owner);
		this.shapeHandler = new ShapeHandler(this);
	}

	@Override
	public final void setImageId(final String imageId) {
		// The id that arrives last is kept. If none arrives, shapeName stays null and addSpan
		// receives null.
		shapeName = imageId;
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser p) throws OOXMLException {
		super.onStart(ns, attributes, p);
		try {
			p.setWriter((XmlRecorder) this.containerRef.get());
		} catch (IOException iEx) {
			throw new OOXMLException(iEx);
		}
		// These are reset at each start because one instance serves every object element it
		// matches, so values from a previous element must not carry over.
		this.origWidth = -1;
		this.origHeight = -1;
		this.shapeName = null;
		String value = getAttribute(attributes, "dxaOrig", p);
		if (value != null) {
			IntegerAttribute height = new IntegerAttribute();
			height.setFromString(value);
			this.origWidth = ((Integer) height.getValue()).intValue();
		} else {
			origWidth = -1;
		}
		String valuensH = getAttribute(attributes, "dyaOrig", p);
		if (valuensH != null) {
			IntegerAttribute height = new IntegerAttribute();
			height.setFromString(valuensH);
			this.origHeight = ((Integer) height.getValue()).intValue();
		} else {
			origHeight = -1;
		}

	}

	@Override
	public final void startElement(XmlPartParser p, String ns, Attributes attributes)
			throws OOXMLException {
		// The match on "shape" is exact and case-sensitive; any other child and its content go to
		// the parser's skip mode.
		String localName = stripPrefix(ns, p.findPrefixById(-5));
		if (localName.compareTo("shape") == 0) {
			dispatch(this.shapeHandler, p, ns, attributes);
		} else
			p.enterSkipMode();
	}

	@Override
	protected final void onElementEnd(XmlPartParser p)
			throws OOXMLException {
		super.onElementEnd(p);
		// This pairs with the setWriter call in onStart, so the writer is redirected only while
		// this element is open.
		p.clearWriter();
		try {
			int tail = ((XmlRecorder) this.containerRef.get()).getRecordEnd();
			int head = (int) ((XmlRecorder) this.containerRef.get()).getRecordStart();
			// The length is the end minus the start of the recorded range; for example, a start of
			// 100 and an end of 340 give 240.
			int BUFF_SIZE = tail - head;
			// Both sizes must be present for scaling, and if either is missing both are sent as
			// -1. For example, dxaOrig 1440 and dyaOrig 720 become 914400 and 457200.
			SimpleUnknownDataProperty prop = new SimpleUnknownDataProperty(ContentType.DEFAULT, head,
					BUFF_SIZE);
			// original size is given in twips; 635 EMU per twip
			if (this.origWidth != -1 && this.origHeight != -1)
				((ContentListener) this.ownerRef.get()).addSpan(shapeName, this.origWidth
						* 635, this.origHeight * 635, prop);
			else
				((ContentListener) this.ownerRef.get()).addSpan(shapeName, -1, -1, prop);
		} catch (IOException iEx) {
			throw new OOXMLException(iEx);
		}
	}

	protected WeakReference ownerRef;
	protected WeakReference containerRef;
	protected String shapeName;
	protected int origWidth = -1;
	protected int origHeight = -1;
	protected ShapeHandler shapeHandler;
}
