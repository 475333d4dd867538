/*
 * Holds the state of one table: shared table and row properties, a list of cell properties, and a
 * separate list of default cells that grows by one on each reset. setCellCount fills an empty cell
 * list, and insertCells adds cells that carry a width. applyCellDefaults copies each cell into the
 * default cell at the same position, but only when both lists have equal length.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.util.ArrayList;

public final class TableState {

	TableProperties tableProperties = new TableProperties();
	TableRowProperties rowProperties = new TableRowProperties();
	ArrayList cells;
	/**
	 * Holds one CellProperties per reset plus the one added by the constructor, and
	 * applyCellDefaults pairs it with cells by position.
	 */
	ArrayList defaultCells;
	int cellCount;

	/**
	 * The nesting depth of the table, 1 for a top-level table.
	 */
	int level;

	public TableState() {
		cells = new ArrayList();
		defaultCells = new ArrayList();
		addDefaultCell();
	}

	/**
	 * Starts the next cell with a fresh default cell.
	 */
	public final void reset() {
		addDefaultCell();
	}

	public final void addDefaultCell() {
		defaultCells.add(new CellProperties());
	}

	public final CellProperties getCell(int index) {
		return (CellProperties) cells.get(index);
	}

	/**
	 * True when 0 <= startIndex <= limitIndex <= cells.size(); with 3 cells, (0, 3) is valid and
	 * (2, 4) is not.
	 */
	public final boolean isValidRange(int startIndex, int limitIndex) {
		return (startIndex >= 0 && limitIndex <= cells.size() && startIndex <= limitIndex);
	}

	/**
	 * Requires an empty cell list, otherwise it throws AssertionError. A zero or negative count
	 * leaves the list empty.
	 */
	public final void setCellCount(short cellCount) {
		if (cells.size() != 0) {
			throw new AssertionError();
		}
		cells.clear();
		for (int i = 0; i < cellCount; i++) {
			cells.add(new CellProperties());
		}
	}

	/**
	 * Every new cell is inserted at targetIndex, so the new cells end up contiguous from there and
	 * push existing cells at and after targetIndex back. Each new cell gets the same width.
	 */
	public final void insertCells(short targetIndex, short cellCount, int width) {
		for (int i = 0; i < cellCount; i++) {
			CellProperties cell = new CellProperties();
			cell.setProperty(503, new WidthProperty(2, width));
			cells.add((int) targetIndex, cell);
		}
	}

	public final TableRowProperties getRowProperties() {
		return rowProperties;
	}

	public final TableProperties getTableProperties() {
		return tableProperties;
	}

	public final void applyCellDefaults() {

		// Does nothing unless both lists have the same length. Properties flow from each cell into
		// the default cell at the same index.
		if (defaultCells.size() != cells.size()) {
			return;
		}

		int size = Math.min(defaultCells.size(), cells.size());
		for (int i = 0; i < size; i++) {
			((CellProperties) cells.get(i)).copyTo((HashMapElementProperties) defaultCells.get(i));
		}
	}
}
