/*
 * Takes the parser's place as SAX content handler while the rest of one element's subtree is
 * swallowed. Nested tags only change the depth and are checked for cancellation; they are never
 * passed to handlers. Events are still copied to the parser's recorder when one is set.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SkippingHandler extends DefaultHandler {

	final XmlPartParser parser;

	protected int depth;

	protected SkippingHandler(XmlPartParser parser) {
		// Starts at 1 because the skipped element's start tag has already been seen.
		this.depth = 1;
		this.parser = parser;
	}

	@Override
	public final void startElement(String namespace, String localName,
			String qualifiedName, Attributes atts) throws SAXException {
		if (parser.writer != null) {
			try {
				parser.writer.writeStartElement(qualifiedName, atts);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}
		++depth;
		if (parser.progressListener != null) {
			parser.progressListener.checkCancelled();
		}
	}

	@Override
	public final void endElement(String uri, String localName,
			String qualifiedName) throws SAXException {
		if (parser.writer != null) {
			try {
				parser.writer.writeEndElement(qualifiedName);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}
		--depth;
		if (depth == 0) {
			// For <a><b/></a> skipped at a, b raises depth to 2 and back to 1, and a's end tag
			// reaches 0, reinstalls the parser and closes a's scope.
			parser.xmlReader.setContentHandler(parser);
			parser.popEmptyScope();
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (parser.writer != null) {
			try {
				parser.writer.writeCharacters(ch, start, length);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}
	}
}
