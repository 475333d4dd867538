package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

/**
 * Mutating view over a DocumentTree. Most edits take a start and end offset pair. setElementAt,
 * setStringAt and clearElementAt instead address a single index.
 */
public interface RangeEditor extends DocumentTree {
	void setElementAt(int i, ElementProperties set);
	
	void setIntProperty(int start, int end, int property);
	
	void setStringAt(int index, int intProperty, String value);
	
	void removeRange(int start, int end);

	void removeRangeObject(RangesTree.Range rang);

	void addRange(RangesTree.Range rang);

	void mergeElement(int start, int end, ElementProperties set);

	void clearElementAt(int index, ElementProperties rec);
	
	int addRangeAt(final LoggedDocumentModel factory, int index);

	void splitAt(int start, int end);


	void setElementProperties(int start, int end, ElementProperties set);

	void summarizeFor(int start, int textChange);

	void clearIntProperty(int start, int end, int intProperty);

	void deleteChars(int start, CharSequence value);

	void insertCharsAt(int start, CharSequence chars);
	
	int addImage(IImageSource source);


	void clearElementProperties(int start, int end, ElementProperties set);
}
