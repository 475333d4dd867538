/*
 * List iterator that can also report the offset at its current position.
 */
package com.lanrobex.office.word.docmodel.tree;

import java.util.ListIterator;

public interface OffsetListIterator extends ListIterator {
	int getOffset();
}
