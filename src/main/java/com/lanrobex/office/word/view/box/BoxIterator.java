/*
 * ListIterator over boxes that adds copying, length and width-flag updates, and offset and index
 * queries.
 */
package com.lanrobex.office.word.view.box;

import java.util.ListIterator;

public interface BoxIterator extends ListIterator {

	BoxIterator copy();

	void adjustLength(int delta);

	void updateFlags(int invalidateWidth, int recalcWidth);

	Box nextBox();

	int getOffset();

	int getIndex();
}
