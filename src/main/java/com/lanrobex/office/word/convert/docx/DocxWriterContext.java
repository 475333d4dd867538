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

	String getPrefixAt(int i);

	String getUriAt(int i);

	String getNameAt(int i);

	int getLength(int i);

	byte[] getBytes(int i);

	int getCount(int n);

	boolean isEmpty();

	int size();

	void reset();

	DocxImporter getImporter();

	String getImageId(IImageSource imageSource);

	/**
	 * Width comes before height, following the order of the parameters.
	 */
	void setSizeValue(int width, int height);

	void setOffsetValue(int left, int top);

	ImageSize createImageRef(IImageSource imageSource);

	DocumentModel getState();

	void writeElementWithProperty(XmlWriter writer, SimpleUnknownDataProperty unknown);

	/**
	 * A long version of setOffsetValue for offsets that are out of int range.
	 */
	void setLongOffsetValue(long left, long top);

	void writeElement(XmlWriter writer);
}
