package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.ElementCounter;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sub-document (comments, footnotes, endnotes, headers or footers): one text holding all
 * entries one after another, with the start and properties of each entry in _textInfos.
 */
public class IndexedTextDocument extends TextDocument implements PropertyProvider, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One entry: where its text begins and the properties it was closed with.
	 */
	public static class TextInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		int _beginPosition;
		ElementProperties _textProperties;
	}

	/**
	 * TextInfo objects in ascending _beginPosition order.
	 */
	ArrayList _textInfos = new ArrayList();

	public IndexedTextDocument(LoggedDocumentModel context, int id) throws IOException {
		super(context, id, true);
	}

	/**
	 * Transient, so it is not serialized: after deserialization the first getSubDocumentView call
	 * makes a new builder.
	 */
	private transient IndexedTextBuilder builder;

	/**
	 * The builder that appends entries. Always the same object, also after it was closed:
	 * importers compare their current builder with it.
	 */
	public final ElementCounter getSubDocumentView() {
		if (builder == null) {
			builder = new IndexedTextBuilder(this);
		}
		return builder;
	}

	@Override
	public final int countEntries() {
		return _textInfos.size();
	}

	@Override
	public final ElementProperties getPropertiesAt(int index) {
		return ((TextInfo) _textInfos.get(index))._textProperties;
	}

	/**
	 * The text of entry index, as a range whose offsets start at 0.
	 */
	@Override
	public final RangeEditor getRangeAt(int index) {
		int begin = ((TextInfo) _textInfos.get(index))._beginPosition;
		// The last entry runs to the end of the text, and any other entry ends where the next one
		// begins. Example: begins 0, 12 and 30 with size 45 give entry 1 the range 12..30 (length
		// 18) and entry 2 the range 30..45.
		int end = index + 1 < _textInfos.size() ? ((TextInfo) _textInfos.get(index + 1))._beginPosition
				: getSize();
		// The range keeps base and length as they are now, so after an edit a new getRangeAt call
		// is needed.
		return new SubDocumentRange(this, begin, end - begin);
	}
}
