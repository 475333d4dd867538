/*
 * Walks every entry of a PropertyProvider supplied by a subclass and wraps each entry's body in
 * its own separator element. For each entry it points the section writer and the inherited
 * document at that entry's range and sets the running character offset. It then writes an optional
 * type attribute and the entry id, and writes the range's rows from 0 to its size. Subclasses
 * supply the provider and a hook that is told when an entry has a special type.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Writes a sequence of body entries, each wrapped in its own element.
 * 
 */
public abstract class RunListWriter extends AbstractBodyWriter {

	/**
	 * Element name used to wrap each entry.
	 */
	protected byte[] separator;

	public RunListWriter(DocxWriterContext context, byte[] rootElement,
			byte[] separator) {
		super(context, rootElement);
		this.separator = separator;
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		PropertyProvider doc = getDocument();
		int entries = doc.countEntries();

		// Offset of the current entry within the combined text.
		int expectedNumberOfChars = 0;
		for (int i = 0; i < entries; i++) {
			ElementProperties element = doc.getPropertiesAt(i);
			RangeEditor range = doc.getRangeAt(i);
			// The section writer and the inherited document are switched to this entry's range
			// before any output, so writeRows reads only this entry. After the loop, document
			// still holds the last range.
			sectionWriter.setRange(range);
			super.document = range;
			// For example, entries of 10 and 5 characters get offsets 0 and 10.
			sectionWriter.setOffset(expectedNumberOfChars);
			writer.writeStartElementName(separator);
			if (element != null) {
				IntProperty typeProp = (IntProperty) element
						.getProperty(1500);
				if (typeProp != null) {
					// Only values 1, 2 and 3 add a type attribute and call applyRunProperty with
					// that same value. Any other value, or a missing property, gives an untyped
					// element.
					switch (typeProp.getValue()) {
					case 1:
						writer.writeRawAttribute(DocxElementNames.TYPE,
								DocxElementNames.SEPARATOR);
						applyRunProperty(1, i);
						break;
					case 2:
						writer.writeRawAttribute(DocxElementNames.TYPE,
								DocxElementNames.CONTINUATION_SEPARATOR);
						applyRunProperty(2, i);
						break;
					case 3:
						writer.writeRawAttribute(DocxElementNames.TYPE,
								DocxElementNames.CONTINUATION_NOTICE);
						applyRunProperty(3, i);
						break;
					}
				}
			}
			// The entry id is the loop index, so ids run 0, 1, 2 and so on in provider order.
			writer.writeIntAttribute(DocxElementNames.ENTRY_ID, i);
			writer.endStartTag();

			final int characters = range.getSize();
			// Rows are addressed relative to the range, from 0 up to its size, while the absolute
			// position is carried by the offset set above.
			writeRows(writer, 0, characters);
			expectedNumberOfChars += characters;

			writer.writeEndElement(separator);
		}
	}

	/**
	 * Called once per writeContent. The provider supplies the entry count and each entry's
	 * properties and range.
	 */
	protected abstract PropertyProvider getDocument();

	/**
	 * Receives the type code (1, 2 or 3) and the entry index; it is not called for untyped
	 * entries.
	 */
	protected abstract void applyRunProperty(int type, int i);

}
