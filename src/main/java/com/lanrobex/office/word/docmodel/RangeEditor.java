/*
 * Adds paragraph, list, span, table, text, field, bookmark, hyperlink, image and paste edits to
 * the read interface.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

/**
 * Mutating view over a DocumentTree. Most edits take an offset and a length. addParagraph and
 * setListProperties instead address a single offset.
 */
public interface RangeEditor extends DocumentTree {
	void addParagraph(int offset, ElementProperties properties);
	
	void shiftListLevel(int offset, int length, int delta);
	
	void insertHyperlink(int offset, int length, String url);
	
	void deleteMerged(int offset, int length);

	/**
	 * removeField and removeBookmark take a RangesTree.Range, the type returned by
	 * DocumentTree.findField and findRangeByName.
	 */
	void removeField(RangesTree.Range range);

	void removeBookmark(RangesTree.Range range);

	void setParagraphProperties(int offset, int length, ElementProperties properties);

	void setListProperties(int offset, ElementProperties listProperties);
	
	/**
	 * pasteDocument inserts another LoggedDocumentModel at an offset and returns an int.
	 */
	int pasteDocument(final LoggedDocumentModel source, int offset);

	void delete(int offset, int length);


	void addBookmark(int offset, int length, ElementProperties properties);

	void clearNumbering(int offset, int length);

	/**
	 * insertTable takes row and column counts rather than a length.
	 */
	void insertTable(int offset, int rows, int columns);

	void insertText(int offset, CharSequence text);

	/**
	 * continueInsertText has the same arguments as insertText.
	 */
	void continueInsertText(int offset, CharSequence text);
	
	/**
	 * addImage returns an int, like DocumentEditor.insertImage.
	 */
	int addImage(IImageSource source);


	void setSpanProperties(int offset, int length, ElementProperties properties);
}
