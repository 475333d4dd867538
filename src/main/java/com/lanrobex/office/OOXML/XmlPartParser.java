/*
 * Drives a stack of ElementHandlers from the SAX events of one XML part. parse sets up a reader
 * with namespace processing off, so namespaces are tracked here: the xmlns attributes of each
 * start tag form a scope on prefixStack, and each declared prefix gets a numeric id, taken from
 * the mappings table when its URI is listed. The first start tag creates and checks the root
 * handler, and later start tags, end tags and text go to the top handler. A handler can pass the
 * rest of an element to SkippingHandler, and a set XmlRecorder gets a copy of every event.
 */
package com.lanrobex.office.OOXML;

import com.lanrobex.office.OOXML.writers.XMLNamespace;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.lanrobex.office.util.CharFilterInputStream;

public abstract class XmlPartParser extends DefaultHandler {

	/**
	 * Holds only the null-uri entry that ends the scan, so by default no URI has a fixed id and
	 * each declaration keeps its fresh one.
	 */
	protected static final NamespaceMapping[] DEFAULT_MAPPINGS = {
		new NamespaceMapping(null, 0) };

	protected XMLReader xmlReader;
	protected SAXParser saxParser;
	protected WeakReference ownerRef;
	protected ProgressListener progressListener;
	protected long totalLength;
	protected CountingInputStream countingStream;
	protected Stack handlers = new Stack();
	protected Stack prefixStack;
	/**
	 * Last prefix found by findPrefix or findPrefixById, checked before any scope search; it is
	 * reset whenever a scope is pushed or popped.
	 */
	protected NamespacePrefix currentPrefix;
	protected int nextPrefixId = 1;
	protected NamespaceMapping[] mappings;
	protected Stack sourceStack;

	protected int depth = 0;
	protected XmlRecorder writer;

	public XmlPartParser() {
		this.mappings = DEFAULT_MAPPINGS;
		this.prefixStack = new Stack();
		this.sourceStack = new Stack();
	}

	public XmlPartParser(Object owner) {
		this();
		ownerRef = new WeakReference(owner);
	}

	public final Object getOwner() {
		return ownerRef != null ? ownerRef.get() : null;
	}

	@Override
	public void startElement(String namespace, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		if (progressListener != null) {
			progressListener.checkCancelled();
		}

		if (writer != null) {
			try {
				writer.writeStartElement(qualifiedName, attributes);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}

		ElementHandler handler;
		if (!handlers.isEmpty()) {
			handler = (ElementHandler) handlers.peek();
			// The parent decides whether xmlns attributes on this child are read. The scope is
			// opened before the child is handled, so its handler already resolves the child's own
			// prefixes, and each start tag opens one scope entry that endElement later closes.
			readNamespaceDeclarations(attributes, handler.declaresNamespaces());
			handler.startElement(this, qualifiedName, attributes);
		} else {
			readNamespaceDeclarations(attributes, true);
			handler = createRootHandler();
			// The root handler must match the first element by name and namespace, e.g. with
			// prefix "w:" and name "document" only "w:document" passes; anything else rejects the
			// part.
			if (!handler.matches(qualifiedName, this)) {
				throw new OOXMLException();
			}
			handler.onStart(qualifiedName, attributes, this);
			pushHandler(handler);
		}
	}

	@Override
	public void endElement(String namespace, String localName,
			String qualifiedName) throws SAXException {
		((ElementHandler) handlers.peek()).endElement(this, qualifiedName);
		// Closes the scope opened or retained by this element's start tag, after the handler has
		// run, so the handler still sees the element's prefixes.
		popEmptyScope();
		if (writer != null) {
			try {
				writer.writeEndElement(qualifiedName);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (writer != null) {
			try {
				writer.writeCharacters(ch, start, length);
			} catch (IOException ex) {
				throw new SAXException(ex);
			}
		}
		((ElementHandler) handlers.peek()).appendText(ch, start, length);
	}

	/**
	 * Reads the element's "xmlns" and "xmlns:" declarations, passing over other attributes. A scope
	 * is either pushed or the current top is retained, once per element.
	 */
	private void readNamespaceDeclarations(Attributes attributes,
			boolean readNamespaces) {
		NamespaceMapping[] maps = mappings;
		NamespaceScope s = null;
		if (readNamespaces) {
			int attrCount = attributes.getLength();
			for (int attributeIndex = 0; attributeIndex < attrCount; ++attributeIndex) {
				String name = attributes.getQName(attributeIndex);
				if (name.startsWith("xmlns")
						&& (name.length() == 5 || name.charAt(5) == ':')) {
					String declaredPrefix = name.length() == 5 ? "" : name.substring(6);
					if (s == null) {
						s = new NamespaceScope();
					}
					NamespacePrefix prefix = new NamespacePrefix();
					prefix.uri = attributes.getValue(attributeIndex);
					prefix.setPrefix(declaredPrefix);
					s.add(prefix);
					// Each declaration first takes a fresh id, then the scan may overwrite it with
					// the id of a mapping whose URI is equal. With mappings {(U, 7), (null, 0)}, a
					// declaration of U gets id 7 while nextPrefixId still advances. The loop stops
					// at the first null uri, so every mappings array must end with one.
					prefix.id = nextPrefixId;
					++nextPrefixId;
					int mappingIndex = 0;
					while (maps[mappingIndex].uri != null) {
						NamespaceMapping m = maps[mappingIndex];
						if (prefix.uri.compareTo(m.uri) == 0) {
							prefix.id = m.id;
						}
						++mappingIndex;
					}
				}
			}
		}
		// Without declarations the current top scope is retained instead of a new one being
		// pushed, and popEmptyScope later lowers its useCount rather than removing it. The first
		// element always gets a scope of its own.
		if (s == null) {
			if (prefixStack.isEmpty()) {
				s = new NamespaceScope();
				prefixStack.push(s);
				currentPrefix = null;
			} else {
				((NamespaceScope) prefixStack.peek()).retain();
			}
		} else {
			prefixStack.push(s);
			currentPrefix = null;
		}
	}

	/**
	 * Scopes are enumerated from the bottom of the stack, so the outermost scope whose findDefault
	 * gives a prefix wins over inner ones.
	 */
	public final NamespacePrefix findDefaultNamespace() {
		Enumeration scopes = prefixStack.elements();
		while (scopes.hasMoreElements()) {
			NamespacePrefix fromScope = ((NamespaceScope) scopes.nextElement())
					.findDefault();
			if (fromScope != null) {
				return fromScope;
			}
		}
		return null;
	}

	/**
	 * The prefix compared keeps its colon, so "w:p" looks up "w:". Names without a colon give
	 * null. The cached prefix is checked first; otherwise scopes are searched from the innermost
	 * out, and a hit is cached.
	 */
	public final NamespacePrefix findPrefix(String qualifiedName) {
		int last = qualifiedName.lastIndexOf(':');
		NamespacePrefix prefix = null;
		if (last != -1) {
			String prefixName = qualifiedName.substring(0, last + 1);
			if (currentPrefix != null
					&& currentPrefix.getPrefix().compareTo(prefixName) == 0) {
				prefix = currentPrefix;
			} else {
				int scopeIndex = prefixStack.size() - 1;
				if (scopeIndex >= 0) {
					while (scopeIndex >= 0) {
						NamespaceScope s = (NamespaceScope) prefixStack.get(scopeIndex--);
						Enumeration prefixes = s.prefixes.elements();
						while (prefixes.hasMoreElements()) {
							prefix = (NamespacePrefix) prefixes.nextElement();
							if (prefix.getPrefix().compareTo(prefixName) == 0) {
								currentPrefix = prefix;
								return prefix;
							}
						}
					}
					return null;
				}
				prefix = findDefaultNamespace();
			}
		}
		return prefix;
	}

	/**
	 * Gathers an element's "xmlns:x" declarations as XMLNamespace objects in attribute order; a
	 * plain "xmlns" fails the length test.
	 */
	public static LinkedList collectNamespaces(Attributes attributes) {
		LinkedList nslist = new LinkedList<XMLNamespace>();
		int attrCount = attributes.getLength();
		for (int attributeIndex = 0; attributeIndex < attrCount; ++attributeIndex) {
			String name = attributes.getQName(attributeIndex);
			if (name.length() > 5 && name.startsWith("xmlns")) {

				String declaredPrefix;
				if (name.charAt(5) == ':') {
					declaredPrefix = name.substring(6);
				} else {
					// A longer name that starts with "xmlns" but has no colon after it ends the
					// scan, so declarations after it are not collected.
					break;
				}
				nslist.add(new XMLNamespace(declaredPrefix,
						attributes.getValue(attributeIndex)));
			}
		}
		return nslist;
	}

	/**
	 * Scopes are searched from the bottom, so the outermost declaration with this id is returned;
	 * the result replaces the cache even when it is null.
	 */
	public final NamespacePrefix findPrefixById(int id) {
		NamespacePrefix prefix = null;
		if (currentPrefix != null && currentPrefix.id == id) {
			prefix = currentPrefix;
		} else {
			Enumeration scopes = prefixStack.elements();
			while (prefix == null && scopes.hasMoreElements()) {
				prefix = ((NamespaceScope) scopes.nextElement()).findById(id);
			}
			currentPrefix = prefix;
		}
		return prefix;
	}

	public final void setMappings(NamespaceMapping[] mappings) {
		this.mappings = mappings;
	}

	public final void parse(InputStream xmlStream, ProgressListener listener)
			throws IOException, ParserConfigurationException, SAXException {
		if (xmlStream != null) {
			progressListener = listener;
			saxParser = SAXParserFactory.newInstance().newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// Namespace processing is off and xmlns attributes are reported, so names arrive
			// exactly as written and readNamespaceDeclarations sees the declarations.
			xmlReader.setFeature("http://xml.org/sax/features/namespaces",
					false);
			xmlReader.setFeature(
					"http://xml.org/sax/features/namespace-prefixes", true);
			xmlReader.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(this);
			CharFilterInputStream charFreeXmlStream = new CharFilterInputStream(
					xmlStream);
			// Progress counts the bytes that come out of CharFilterInputStream against
			// totalLength, which only ZipXmlReader.openStream sets.
			countingStream = new CountingInputStream(this, charFreeXmlStream);

			InputSource is = new InputSource(countingStream);
			xmlReader.parse(is);
		}
	}

	/**
	 * From the next SAX event on, SkippingHandler receives the rest of the current element,
	 * including its end tag, so no handler is pushed for it. The skipper closes the scope that
	 * this element's start tag opened when it hands control back.
	 */
	public final void enterSkipMode() {
		xmlReader.setContentHandler(new SkippingHandler(this));
	}

	public abstract ElementHandler createRootHandler();

	public abstract NamespacePrefix getDefaultNamespace();

	public final void pushHandler(ElementHandler handler) {
		handlers.push(handler);
	}

	public final ElementHandler popHandler() {
		return (ElementHandler) handlers.pop();
	}

	public final ElementHandler peekHandler() {
		return handlers.isEmpty() ? null : (ElementHandler) handlers.peek();
	}

	/**
	 * A null writer is ignored and leaves any existing one in place. A new writer marks its record
	 * start at once.
	 */
	public final void setWriter(XmlRecorder writer) throws IOException {
		if (writer != null) {
			this.writer = writer;
			this.writer.markRecordStart();
		}
	}

	public final void clearWriter() {
		this.writer = null;
	}

	/**
	 * Needs at least one scope, since Stack.peek throws otherwise. A useCount of 0 means the top
	 * scope was pushed for the ending element, so it is removed and the cache cleared; otherwise
	 * the element only retained it, and the count drops by one.
	 */
	public final void popEmptyScope() {
		NamespaceScope s = (NamespaceScope) prefixStack.peek();
		if (s.useCount == 0) {
			prefixStack.pop();
			currentPrefix = null;
		} else {
			--s.useCount;
		}
	}
}
