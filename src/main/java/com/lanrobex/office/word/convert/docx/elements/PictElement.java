/*
 * Records the raw XML of a pict element and hands it to a ContentListener as a data property keyed
 * by shape id. onStart points the parser's writer at the XmlRecorder so that the element is
 * captured. startElement sends shape children to a ShapeHandler, which reports the id back through
 * setImageId. onElementEnd stops the capture and turns the recorder's start and end markers into
 * an offset and a length.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles the <w:pict> tag.
 */
public final class PictElement extends NamedElementHandler implements ImageListener {

	// data
	protected String shapeId;

	/**
	 * Both references are weak and are set only when a recorder is given; without one,
	 * shapeHandler is also left null.
	 */
	protected WeakReference shapeRef;
	protected WeakReference docRef;
	protected ShapeHandler shapeHandler;

	public PictElement(ContentListener contentListener, XmlRecorder writer) {
		super("pict");

		if (writer != null) {
			shapeRef = new WeakReference(writer);

			if (contentListener != null) {
				docRef = new WeakReference(contentListener);
			}

			// ShapeHandler receives this element, which collects the shape id as an ImageListener.
			shapeHandler = new ShapeHandler(this);
		}
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		super.onElementEnd(parser);

		// Capture stops before the record's start and end are read.
		parser.clearWriter();

		XmlRecorder writer;
		try {
			writer = (XmlRecorder) shapeRef.get();
			int markerEnd = writer.getRecordEnd();
			int markerStart = (int) writer.getRecordStart();

			// Length is end minus start: for a record running from 120 to 480, the property holds
			// offset 120 and length 360.
			SimpleUnknownDataProperty property = new SimpleUnknownDataProperty(ContentType.PICT_DATA, markerStart, markerEnd - markerStart);

			((ContentListener) docRef.get()).addData(shapeId, property);
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		// Reset for each element, so a pict whose shape never calls setImageId is reported with a
		// null id rather than the previous one.
		shapeId = null;

		try {
			parser.setWriter((XmlRecorder) shapeRef.get());
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes) throws OOXMLException {
		String localName = stripPrefix(name, parser.findPrefixById(-5));
		if (localName.compareTo("shape") == 0) {
			dispatch(shapeHandler, parser, name, attributes);
		} else {
			// Only shape children are parsed; any other child is skipped.
			parser.enterSkipMode();
		}
	}

	@Override
	public final void setImageId(String imageId) {
		shapeId = imageId;
	}
}
