package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

import java.util.LinkedList;

/**
 * Context used while writing the document.
 */
public interface DocxWriterContext {

	LinkedList getPending();

	XMLNamespace getNamespace();

	String getNameAt(int i);

	int getLength(int i);

	byte[] getBytes(int i);

	int getCount(int n);

	boolean isEmpty();

	int size();

	/**
	 * Stops the export once it was cancelled.
	 */
	void reset();

	/**
	 * Progress of a body part: position written of total.
	 */
	void advance(long position, long total);

	/**
	 * The relationship id of a new header part for the header sub-document entry index.
	 */
	String getHeaderId(int index);

	String getFooterId(int index);

	DocxImporter getImporter();

	String getImageId(IImageSource imageSource);

	/**
	 * Width comes before height, following the order of the parameters.
	 */
	void setSizeValue(int width, int height);

	void setOffsetValue(int left, int top);

	ImageSize createImageRef(IImageSource imageSource);

	DocumentModel getState();

	void writeUnknownData(XmlWriter writer, SimpleUnknownDataProperty unknown);

	void writeElement(XmlWriter writer);
}
