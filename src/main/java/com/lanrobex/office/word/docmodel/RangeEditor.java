package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

/**
 * Mutating view over a DocumentTree. Most edits take a start and end offset pair. setElementAt,
 * setStringAt and clearElementAt instead address a single index.
 */
public interface RangeEditor extends DocumentTree {
	void addParagraph(int i, ElementProperties set);
	
	void shiftListLevel(int start, int end, int property);
	
	void insertHyperlink(int index, int intProperty, String value);
	
	void deleteMerged(int start, int end);

	void removeField(RangesTree.Range rang);

	void removeBookmark(RangesTree.Range rang);

	void setParagraphProperties(int start, int end, ElementProperties set);

	void setListProperties(int index, ElementProperties rec);
	
	int pasteDocument(final LoggedDocumentModel factory, int index);

	void delete(int start, int end);


	void addBookmark(int start, int end, ElementProperties set);

	void clearNumbering(int start, int textChange);

	void insertTable(int start, int end, int intProperty);

	void insertText(int start, CharSequence value);

	void continueInsertText(int start, CharSequence chars);
	
	int addImage(IImageSource source);


	void setSpanProperties(int start, int end, ElementProperties set);
}
