/*
 * Streams XML bytes into one zip entry through an 8192-byte buffer, opening the entry in the
 * constructor and flushing and closing it in close, which must run before the next entry's writer
 * is built. Markup is written as ASCII bytes, while text passes through a 1024-char buffer that is
 * escaped and encoded to UTF-8. Most write methods prefix names with the namespace set by
 * setNamespace, and a stack of prefix maps tracks declarations. Stored element records read from a
 * RandomAccessFile are either replayed into the output or parsed into ElementHandler callbacks.
 */
package com.lanrobex.office.OOXML.writers;

import android.text.TextUtils;

import com.lanrobex.office.OOXML.XMLRelationship;
import com.lanrobex.office.OOXML.WordAttributes;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XmlWriter {

	protected byte[] buffer;

	/**
	 * Count of buffered bytes not yet written to the zip stream.
	 */
	protected int bufferPos;

	protected CharBuffer charBuffer;

	protected Charset charset;

	protected XMLNamespace currentNamespace;
	protected ZipOutputStream zipStream;

	protected ZipEntry entry;

	/**
	 * Holds one HashMap from namespace name to prefix bytes per writeNamespaceDeclarations call.
	 */
	protected Stack namespaceStack;

	public XmlWriter(ZipOutputStream stream, String fileName) throws IOException {
		this.entry = new ZipEntry(fileName);
		this.buffer = new byte[8192];
		this.zipStream = stream;
		this.bufferPos = 0;
		// The entry starts here, so every byte written until close belongs to fileName.
		this.zipStream.putNextEntry(entry);
		this.charset = Charset.forName("UTF-8");
		this.charBuffer = CharBuffer.allocate(1024);
		this.namespaceStack = new Stack();
	}

	public static byte[] encodeText(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch does not run in
			// practice.
			return TextUtils.htmlEncode(value).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw sneakyThrow(e);
		}
	}

	public final void writeEmptyElement(byte[] name) {
		this.writeByte('<');
		this.writeNamespacePrefix();
		this.writeBytes(name);
		this.endEmptyTag();
	}

	/**
	 * Flushes as soon as the buffer is full, so put never overflows; the 1024th char triggers an
	 * encode and clear.
	 */
	private void appendChar(char c) {
		charBuffer.put(c);
		if (charBuffer.position() == charBuffer.limit()) {
			flushCharBuffer();
		}
	}

	public final void close() throws IOException {
		// Writes the partly filled buffer, then closes only the entry, leaving the zip stream open
		// for further entries.
		if (bufferPos > 0) {
			zipStream.write(buffer, 0, bufferPos);
			bufferPos = 0;
		}

		this.zipStream.closeEntry();
	}

	public final void replayRecords(RandomAccessFile ra, int handle, int handle1) {
		try {

			// Each record starts with a tag byte: 0 is a start element (UTF name, int attribute
			// count, then per attribute a UTF name and value chunks each preceded by 3), 1 an end
			// element, 2 text; other bytes are skipped without reading more.
			ra.seek(handle);
			while (ra.getFilePointer() != handle1
					&& handle1 > ra.getFilePointer()) {
				byte tag = (byte) (ra.read() & 0xFF);
				if (tag == 0x0) {
					String tag_name = ra.readUTF();
					writeByte('<');
					// Names are written as stored, with no current namespace prefix added.
					writeBytes(tag_name.getBytes());
					int len = ra.readInt();
					for (int i = 0; i < len; ++i) {
						writeByte(' ');
						writeBytes(ra.readUTF().getBytes());
						writeByte('=');
						writeByte('\"');
						byte attrTag = (byte) (ra.read() & 0xFF);
						// The byte that ends the chunk loop is consumed as the attribute's
						// terminator; each chunk is escaped on its own.
						while (attrTag == 3) {
							writeEscapedText(ra.readUTF());
							attrTag = (byte) (ra.read() & 0xFF);
						}
						writeByte('\"');
					}
					writeByte('>');
				}
				if (tag == 1) {
					String tag_name = ra.readUTF();
					writeByte('<');
					writeByte('/');
					writeBytes(tag_name.getBytes());
					writeByte('>');
				}
				if (tag == 2) {
					writeEscapedText(ra.readUTF());
				}
			}

		} catch (IOException e) {
			// IOException leaves unchecked, since the method declares none.
			throw sneakyThrow(e);
		}

	}

	/**
	 * Reads the same record format as replayRecords between offset and end, but hands each record
	 * to eh instead of writing it.
	 */
	public final void parseRecords(RandomAccessFile ra, int offset,
			int end, ElementHandler eh) throws IOException {
		ra.seek(offset);
		// once a footnote or endnote id of -1 is seen, it and all later ones are shifted up by one
		boolean have_renumber = false;
		while (ra.getFilePointer() < end) {
			byte tag = (byte) (ra.read() & 0xFF);
			if (tag == 0x0) {
				String tag_name = ra.readUTF();
				int len = ra.readInt();
				XmlAttribute[] attributes = new XmlAttribute[len];
				for (int i = 0; i < len; ++i) {
					attributes[i] = new XmlAttribute();
					attributes[i].name = ra.readUTF();
					// An attribute with no chunks is reported with an empty value.
					attributes[i].value = "";
					boolean noted = (tag_name.equals("w:footnote") || tag_name.equals("w:endnote"))
							&& attributes[i].name.equals("w:id");
					byte attrTag = (byte) (ra.read() & 0xFF);
					while (attrTag == 3) {
						String hold = ra.readUTF();
						XmlAttribute attr = attributes[i];
						attr.value += hold;
						if (noted && attr.value.equals("-1"))
							have_renumber = true;
						// Example: footnote ids -1, 0, 1 in that order arrive as 0, 1, 2; the flag
						// is local, so each call starts unshifted, and a non-numeric id after
						// shifting begins throws NumberFormatException.
						if (have_renumber && noted) {
							int v = Integer.valueOf(attr.value);
							attr.value = String.valueOf(v + 1);
						}
						attrTag = (byte) (ra.read() & 0xFF);
					}
					// Checked only when assertions are enabled; otherwise any byte other than 3
					// ends the value.
					assert(attrTag==4);
				}
				eh.onStartElement(this, tag_name, attributes);
			}
			if (tag == 1) {
				String tag_name = ra.readUTF();
				eh.onEndElement(this, tag_name);
			}
			if (tag == 2) {
				String text_name = ra.readUTF();
				eh.onText(this, text_name);
			}
		}
	}

	public final void endStartTag() {
		writeByte('>');
	}

	public final void endEmptyTag() {
		writeByte('/');
		writeByte('>');
	}

	/**
	 * Uses the current namespace prefix, so it matches the start tag only if the namespace is
	 * unchanged since then.
	 */
	public final void writeEndElement(byte[] name) {
		this.writeByte('<');
		this.writeByte('/');
		this.writeNamespacePrefix();
		this.writeBytes(name);
		this.writeByte('>');
	}

	private void flushCharBuffer() {
		// flip makes the written chars readable; encode returns a buffer at position 0, so its
		// limit is the encoded byte count while its backing array may be longer.
		charBuffer.flip();
		if (charBuffer.limit() > 0) {
			ByteBuffer buffer = charset.encode(charBuffer);
			this.writeRawBytes(buffer.array(), buffer.position(),
					buffer.limit());
		}
		charBuffer.clear();
	}

	/**
	 * Stack iterates from the bottom, so the outermost map declaring _nsName wins; null means no
	 * open declaration has it.
	 */
	public final byte[] lookupPrefix(String _nsName) {
		byte[] result = null;
		Iterator iter = namespaceStack.iterator();
		while (iter.hasNext()) {
			result = (byte[]) ((HashMap) iter.next()).get(_nsName);
			if (result != null)
				break;
		}
		return result;
	}

	/**
	 * Must balance each non-null writeNamespaceDeclarations call; an extra pop throws
	 * EmptyStackException.
	 */
	public final void popNamespace() {
		namespaceStack.pop();
	}

	/**
	 * Returns the previous namespace so a caller can restore it afterwards.
	 */
	public final XMLNamespace setNamespace(XMLNamespace value) {
		XMLNamespace result = this.currentNamespace;
		this.currentNamespace = value;
		return result;
	}

	/**
	 * Leaves the tag open; follow with attributes and endStartTag or endEmptyTag.
	 */
	public final void writeStartElementName(byte[] elementName) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(elementName);
	}

	/**
	 * A null or empty prefix writes the bare name; the tag stays open.
	 */
	public final void writePrefixedStartTag(byte[] prefix, byte[] elementName) {
		writeByte('<');
		if (prefix != null && prefix.length != 0) {
			writeBytes(prefix);
			writeBytes(WordAttributes.COLON);
		}
		writeBytes(elementName);
	}

	/**
	 * Writes a complete start tag, so the caller must later write the matching end element.
	 */
	public final void writeElementWithStringAttribute(byte[] elementName,
			byte[] attrName, String attrValue) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(elementName);
		writeStringAttribute(attrName, attrValue);
		endStartTag();
	}

	/**
	 * attrValue is copied unescaped, so it must already be escaped, for example by encodeText.
	 */
	public final void writeElementWithBytesAttribute(byte[] elementName,
			byte[] attrName, byte[] attrValue) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(elementName);
		writeRawAttribute(attrName, attrValue);
		endStartTag();
	}

	public final void writeOpenElement(byte[] elementName) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(elementName);
		endStartTag();
	}

	public final void writeEscapedText(CharSequence value) {
		this.writeEscapedRange(value, 0, value.length());
	}

	/**
	 * Escapes the five XML special characters. For example, a<"b" becomes a&lt;&quot;b&quot;.
	 * Chars are encoded in chunks of up to 1024 whenever the char buffer fills.
	 */
	public final void writeEscapedRange(CharSequence value, int index, int count) {
		// Leftover chars are discarded here; the loop stops when index reaches count, so count
		// acts as an exclusive end index.
		charBuffer.clear();
		while (index < count) {
			char chr = value.charAt(index);
			switch (chr) {
			case '<':
				appendChar('&');
				appendChar('l');
				appendChar('t');
				appendChar(';');
				break;
			case '>':
				appendChar('&');
				appendChar('g');
				appendChar('t');
				appendChar(';');
				break;
			case '&':
				appendChar('&');
				appendChar('a');
				appendChar('m');
				appendChar('p');
				appendChar(';');
				break;
			case '\'':
				appendChar('&');
				appendChar('a');
				appendChar('p');
				appendChar('o');
				appendChar('s');
				appendChar(';');
				break;
			case '\"':
				appendChar('&');
				appendChar('q');
				appendChar('u');
				appendChar('o');
				appendChar('t');
				appendChar(';');
				break;
			default:
				appendChar(chr);
				break;
			}
			index++;
		}
		// Encodes the last partial chunk, which would otherwise stay unwritten.
		flushCharBuffer();
	}

	public final void writeBytes(byte[] bytes) {
		this.writeRawBytes(bytes, 0, bytes.length);
	}

	public final void writeRawBytes(byte[] buffer, int offset, int length) {
		try {
			while (length > 0) {
				// Example: with bufferPos 8000 and length 500, 192 bytes fill and flush the
				// buffer, then the other 308 start it again at bufferPos 308.
				int bytes = Math.min(length, this.buffer.length - this.bufferPos);
				System.arraycopy(buffer, offset, this.buffer, this.bufferPos, bytes);
				length -= bytes;
				this.bufferPos += bytes;
				offset += bytes;
				if (bufferPos == this.buffer.length) {
					zipStream.write(this.buffer);
					bufferPos = 0;
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public final void writeByte(char x) {
		try {
			// Only ASCII markup characters are allowed, because just the low byte is stored.
			if (x > 127)
				throw new AssertionError();
			buffer[bufferPos] = (byte) (x & 0xFF);
			bufferPos++;
			if (bufferPos == buffer.length) {
				zipStream.write(buffer);
				buffer = new byte[8192];
				bufferPos = 0;
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public final void writeStringAttribute(byte[] name, String text) {
		writeByte(' ');
		writeNamespacePrefix();
		writeBytes(name);
		writeByte('=');
		writeByte('\"');
		// Escaped, so a raw < in text becomes &lt;.
		writeEscapedText(text);
		writeByte('\"');
	}

	public final void writeRawAttribute(byte[] name, byte[] bytes) {
		writeByte(' ');
		writeNamespacePrefix();
		writeBytes(name);
		writeByte('=');
		writeByte('\"');
		writeBytes(bytes);
		writeByte('\"');
	}

	/**
	 * Takes the prefix explicitly; a null or empty localNs gives an unprefixed name.
	 */
	public final void writeQualifiedAttribute(byte[] localNs, byte[] localName,
			byte[] bytes) {
		writeByte(' ');
		if (localNs != null && localNs.length != 0) {
			writeBytes(localNs);
			writeBytes(WordAttributes.COLON);
		}
		writeBytes(localName);
		writeByte('=');
		writeByte('\"');
		writeBytes(bytes);
		writeByte('\"');
	}

	public final void writeBooleanAttribute(byte[] name, boolean value) {
		writeByte(' ');
		writeNamespacePrefix();
		writeBytes(name);
		writeByte('=');
		writeByte('\"');
		if (value)
			writeBytes(WordAttributes.TRUE_VALUE);
		else
			writeBytes(WordAttributes.FALSE_VALUE);
		writeByte('\"');
	}

	public final void writeBooleanElement(byte[] name, boolean value) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(name);
		writeBooleanAttribute(WordAttributes.VAL, value);
		endEmptyTag();
	}

	/**
	 * Produces the same bytes as writeBooleanElement.
	 */
	public final void writeBooleanElementAlt(byte[] name, boolean value) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(name);
		writeBooleanAttribute(WordAttributes.VAL, value);
		endEmptyTag();
	}

	/**
	 * Writes prefix and colon only for a non-empty shortcut; otherwise names stay unprefixed.
	 */
	public final void writeNamespacePrefix() {
		if (this.currentNamespace != null)
			if (this.currentNamespace._nsShortcut != null
					&& this.currentNamespace._nsShortcut.length != 0) {
				writeBytes(this.currentNamespace._nsShortcut);
				writeBytes(WordAttributes.COLON);
			}
	}

	public final void writeIntAttribute(byte[] name, int value) {
		writeByte(' ');
		writeNamespacePrefix();
		writeBytes(name);
		writeByte('=');
		writeByte('\"');
		// String.valueOf gives ASCII digits with a leading minus, so -5 becomes "-5".
		writeBytes(String.valueOf(value).getBytes());
		writeByte('\"');
	}

	public final void writeIntElement(byte[] elementName, byte[] attrName,
			int value) {
		writeByte('<');
		writeNamespacePrefix();
		writeBytes(elementName);
		writeIntAttribute(attrName, value);
		endEmptyTag();
	}

	public final void writeValAttribute(byte[] elementName, int value) {
		this.writeIntElement(elementName, WordAttributes.VAL, value);
	}

	public final void writeNamespaceDeclarations(LinkedList namespaces) {
		if (namespaces == null)
			return;
		// A map is pushed even for an empty list, while a null list pushes nothing.
		HashMap hashMap = new HashMap();
		this.namespaceStack.push(hashMap);
		Iterator iter = namespaces.iterator();
		while (iter.hasNext()) {
			XMLNamespace xMLNamespace = (XMLNamespace) iter.next();
			// The key is built from the name bytes with the default charset, so lookupPrefix needs
			// that same string.
			hashMap.put(new String(xMLNamespace._name),
					xMLNamespace._nsShortcut);
			this.writeByte(' ');
			this.writeBytes(WordAttributes.XMLNS);
			if ((xMLNamespace._nsShortcut != null)
					&& (xMLNamespace._nsShortcut.length > 0)) {
				this.writeBytes(WordAttributes.COLON);
				this.writeBytes(xMLNamespace._nsShortcut);
			}
			this.writeByte('=');
			this.writeByte('\"');
			this.writeBytes(xMLNamespace._name);
			this.writeByte('\"');
		}
	}

	/**
	 * The element name has no namespace prefix, but attribute names still get one; only Target is
	 * escaped, while Id, Type and TargetMode are written raw.
	 */
	public final void writeRelationship(XMLRelationship relationship) {
		this.writeByte('<');
		this.writeBytes(WordAttributes.RELATIONSHIP);
		this.writeRawAttribute(WordAttributes.ID,
				relationship._Id.getBytes());
		this.writeRawAttribute(WordAttributes.TYPE, relationship._Type.getValue());
		this.writeStringAttributeValue(WordAttributes.TARGET, relationship._Target);
		if ((relationship._TargetMode != null)
				&& (relationship._TargetMode.length() != 0))
			this.writeRawAttribute(WordAttributes.TARGET_MODE,
					relationship._TargetMode.getBytes());
		this.writeByte('/');
		this.writeByte('>');
	}

	/**
	 * Self-closing element with an escaped VAL attribute; writeRawElement is the unescaped
	 * variant.
	 */
	public final void writeStringElement(byte[] elementName, String value) {
		this.writeByte('<');
		this.writeNamespacePrefix();
		this.writeBytes(elementName);
		this.writeStringAttribute(WordAttributes.VAL, value);
		endEmptyTag();
	}

	public final void writeRawElement(byte[] elmentName, byte[] bytes) {
		this.writeByte('<');
		this.writeNamespacePrefix();
		this.writeBytes(elmentName);
		this.writeRawAttribute(WordAttributes.VAL, bytes);
		endEmptyTag();
	}

	private void writeStringAttributeValue(byte[] name, String text) {
		this.writeByte(' ');
		this.writeNamespacePrefix();
		this.writeBytes(name);
		this.writeByte('=');
		this.writeByte('\"');
		this.writeEscapedText(text);
		this.writeByte('\"');
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast rethrows the original exception unchanged, and the RuntimeException
		// return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
