/*
 * Declares write methods that take the same arguments as the SAX start-element, end-element and
 * characters callbacks. Alongside them are methods to mark and query where a recorded span begins
 * and ends.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * While set on the parser, it receives a copy of every start tag, end tag and text event,
 * including skipped ones.
 */
public interface XmlRecorder {

	void writeStartElement(String qualifiedName, Attributes attributes)
			throws IOException;

	void writeEndElement(String qualifiedName) throws IOException;

	void writeCharacters(char[] ch, int start, int length)
			throws IOException;

	int getRecordEnd() throws IOException;

	long getRecordStart();

	void markRecordStart() throws IOException;
}
