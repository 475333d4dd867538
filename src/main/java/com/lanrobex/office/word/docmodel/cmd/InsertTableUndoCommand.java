/*
 * Inserts an empty table of _rows by _cols cells into a TextDocument. insertParagraphs must run
 * first: it inserts rows*cols+1 newlines at _position and builds one paragraph holder per newline,
 * all sharing one copy of the paragraph properties found there, then calls redo. redo puts those
 * holders into the paragraphs tree and writes table markers into the tables tree. The markers are
 * a start holder just after _position, a cell holder after each cell but the last in a row, and a
 * row holder closing each row. The last row holder also carries the table properties, and the
 * document is then notified. revert drops the holders and the document reference.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TablePropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

import java.util.ArrayList;

public class InsertTableUndoCommand extends UndoCommand {
	@Override
	public final void redo() {
		int tableRows = _rows;
		int tableCols = _cols;

		IElementsTree paragraphsTree = _text._paragraphsTree;
		ArrayList pHolders = _paragraphHolders;
		int pHoldersCount = pHolders.size();
		int paragraphsPositionOffset = _position;
		for (int i = 0; i < pHoldersCount; i++) {
			// One holder per inserted newline, at consecutive indices starting at _position,
			// matching the newlines written by insertParagraphs.
			paragraphsTree.insert(pHolders.get(i), paragraphsPositionOffset + i);
		}

		int startTrackerOffset = _position + 1;
		IElementsTree tablesTree = _text.getTablesTree();
		TablePropertiesHolder startTablePropertiesHolder;
		// An existing tables tree element here gets its begin level raised by one. Otherwise a new
		// holder begins one level above getTableDepth at that point.
		if (startTrackerOffset == tablesTree.nextIndex(startTrackerOffset)) {
			startTablePropertiesHolder = (TablePropertiesHolder) tablesTree.get(startTrackerOffset);
			startTablePropertiesHolder._beginElementLevel++;
		} else {
			startTablePropertiesHolder = new TablePropertiesHolder();
			startTablePropertiesHolder._beginElementLevel = _text.getTableDepth(startTrackerOffset) + 1;
			tablesTree.insert(startTablePropertiesHolder, startTrackerOffset);
		}
		// Every cell and row holder created below gets this same level, so the whole table sits
		// one level inside whatever surrounds it.
		int tableLevel = startTablePropertiesHolder._beginElementLevel;
		// Trace for 2 by 2 at position p: start at p+1, cell at p+2, row at p+3, cell at p+4, and
		// the final row at p+5 from the step after the loop.
		for (int i = 0; i < tableRows; i++) {
			for (int j = 0; j < tableCols - 1; j++) {
				startTrackerOffset++;
				createTableHolder(startTrackerOffset, tableLevel, CellProperties.DEFAULT);
			}
			if (i < tableRows - 1) {
				startTrackerOffset++;
				createRowHolder(startTrackerOffset, tableLevel, CellProperties.DEFAULT, TableRowProperties.DEFAULT);
			}
		}
		startTrackerOffset++;
		TablePropertiesHolder endTablePropertiesHolder = createRowHolder(
				startTrackerOffset, tableLevel, CellProperties.DEFAULT, TableRowProperties.DEFAULT);
		// Table properties on the final row holder are what mark the end of the table.
		endTablePropertiesHolder._tableProperties = TableProperties.DEFAULT;

		// The length notified is the paragraph-property count reported at the last marker offset.
		int finalInsertedElementsMinSpan = _text.countAt(startTrackerOffset, ElementPropertiesType.paragraphProperties);
		_text.notifyInserted(startTrackerOffset, finalInsertedElementsMinSpan);
	}

	private TablePropertiesHolder createRowHolder(int position, int tableLevel, ElementProperties cellProperties,
			ElementProperties rowProperties) {
		final TablePropertiesHolder cellPropertiesHolder = createTableHolder(position, tableLevel, cellProperties);
		cellPropertiesHolder._rowProperties = rowProperties;
		return cellPropertiesHolder;
	}

	/**
	 * An element already at position (nextIndex(position) equals position) is left untouched and
	 * null is returned; otherwise a new holder with the given level and cell properties is
	 * inserted there.
	 */
	private TablePropertiesHolder createTableHolder(int position, int tableLevel, ElementProperties cellProperties) {
		IElementsTree tablesTree = _text.getTablesTree();
		TablePropertiesHolder cellPropertiesHolder;
		if (position == tablesTree.nextIndex(position)) {
			cellPropertiesHolder = null;
		} else {
			cellPropertiesHolder = new TablePropertiesHolder();
			cellPropertiesHolder._tableLevel = tableLevel;
			cellPropertiesHolder._cellProperties = cellProperties;
			tablesTree.insert(cellPropertiesHolder, position);
		}
		return cellPropertiesHolder;
	}

	@Override
	public final void undo() {
	}

	private static final long serialVersionUID = -8609117272488814541L;
	private TextDocument _text;
	private int _position;
	private int _rows;
	private int _cols;
	ArrayList _paragraphHolders = new ArrayList();

	public InsertTableUndoCommand(TextDocument text, int position, int rows, int cols) {
		super();
		_text = text;
		_position = position;
		_rows = rows;
		_cols = cols;
	}

	public final void insertParagraphs() {
		final int position = _position;
		final int rows = _rows;
		final int cols = _cols;
		final ElementProperties pProps = _text.getPropertyAt(position, ElementPropertiesType.paragraphProperties);
		// One paragraph per cell plus one more; for example, 2 rows by 3 cols gives 7 newlines.
		final int pCount = rows * cols + 1;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pCount; i++) {
			sb.append('\n');
		}
		_text.insertTextInternal(position, sb, false);

		final int dv = _text.getCacheId();
		// One copy is shared by all the holders and stamped with the current cache id.
		ElementProperties toCopy = pProps.copy();
		final ArrayList pHolders = _paragraphHolders;
		for (int i = 0; i < pCount; i++) {
			pHolders.add(new PropertiesHolder(toCopy, dv));
		}
		// redo applies the tree changes the first time, so the initial insert and later redos take
		// the same path.
		redo();
	}

	@Override
	public final void revert() {
		_paragraphHolders.clear();
		_text = null;
	}

}
