/*
 * Declares a position-keyed store of document elements: insert values, remove or clear ranges,
 * shift positions, and look up or walk neighbouring entries.
 */
package com.lanrobex.office.word.docmodel.tree;

import java.io.Serializable;

public interface IElementsTree extends Serializable {
	void removeRange(int start, int end);

	void clearRange(int start, int end);

	void insert(Object value, int docPos);

	void shift(int where, int delta);

	int nextIndex(int docPos);

	Object get(int index);

	OffsetListIterator iterator(int offset);

	int previousIndex(int docPos);

	boolean isEmpty();
}
