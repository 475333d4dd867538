/*
 * Copies a drawing element verbatim. onStart makes the context's recorder the parser's writer and
 * writes the start tag, while startElement only puts the parser into skip mode for each child.
 * endElement clears the writer, writes the end tag and turns the recorder's start and end
 * positions into an offset and a length for the context. The one weakly held context is cast both
 * to XmlRecorder and to DocxReaderContext, so it must be both.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Copies a drawing element to the context's XmlRecorder and registers the written range as an
 * unknown data element of type DRAWING.
 */
public final class DrawingHandler extends NamedElementHandler {

	/**
	 * Stays null when the constructor gets a null context, so a non-null context is required
	 * before any element is parsed.
	 */
	protected WeakReference drawingRef;

	public DrawingHandler(DocxReaderContext doc) {
		super("drawing");
		if (doc != null) {
			this.drawingRef = new WeakReference((Object) doc);
		}
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser helper) throws OOXMLException {
		super.onStart(localName, attributes, helper);
		XmlRecorder writer = (XmlRecorder) this.drawingRef.get();

		try {
			// From here until clearWriter in endElement, the parser has the recorder as its
			// writer.
			helper.setWriter(writer);
			writer.writeStartElement(localName, attributes);
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public final void endElement(XmlPartParser helper, String localName)
			throws OOXMLException {
		super.endElement(helper, localName);
		XmlRecorder writer = (XmlRecorder) this.drawingRef.get();

		try {
			helper.clearWriter();
			writer.writeEndElement(localName);
			try {
				final int end = writer.getRecordEnd();
				// The length is end minus start, for example start 100 and end 340 give offset 100
				// and length 240; the start value is narrowed to int.
				final int start = (int) writer.getRecordStart();
				UnknownDataElement element = new UnknownDataElement(ContentType.DRAWING,
						start, end - start);
				((DocxReaderContext) this.drawingRef.get())
						.addUnknownElement(element);
			} catch (IOException e) {
				throw new OOXMLException(e);
			}
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}

	@Override
	public final void startElement(XmlPartParser helper, String localName,
			Attributes attributes) {
		// Children are never dispatched to their own handlers here.
		helper.enterSkipMode();
	}
}
