/*
 * Per-table cursor that AbstractBodyWriter keeps on its stack: end positions, column edges and the
 * current row's edge position.
 */
package com.lanrobex.office.word.convert.docx.parts;

import java.util.Iterator;
import java.util.TreeSet;

final class TableCellState {
	int tableEnd;
	int rowEnd;
	int cellEnd;
	TreeSet columnEdges;
	int currentEdge;
	Iterator edgeIterator;
}
