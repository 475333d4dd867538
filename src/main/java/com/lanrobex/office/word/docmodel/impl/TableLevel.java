/*
 * One nesting level of a table that DocumentBuilder is building: it keeps the pending table, row
 * and cell properties the builder forwards and writes them into the document's tables tree at the
 * builder's current position. begin records the start offset and the nesting level; each commit
 * then reuses the holder already at that position or creates one stamped with that level. Row and
 * table commits also fill in cell properties when they create the holder, so one holder can carry
 * cell, row and table properties together. The builder is held weakly and every method
 * dereferences it, so it must outlive this object.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.EmptyProperties;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

import java.lang.ref.WeakReference;

final class TableLevel {

	private WeakReference owner;
	private ElementProperties tableProps;
	private ElementProperties rowProps;
	private ElementProperties cellProps;
	private int startPosition = -1;
	/**
	 * Nesting level taken from the holder chosen in begin; only holders created by commits receive
	 * it.
	 */
	private int level = 0;

	// 指明所属的DocumentBuilder
	public TableLevel(DocumentBuilder builder) {
		owner = new WeakReference(builder);
		tableProps = null;
		rowProps = null;
		cellProps = null;
	}

	public final void commitCell() {
		IElementsTree tableTree = ((DocumentBuilder) owner.get()).document
				.getTablesTree(); // 表格属性树
		int pos = ((DocumentBuilder) owner.get()).position;
		int nPos = tableTree.nextIndex(pos);
		int level = this.level;
		TablePropertiesHolder toPut;
		// nextIndex(pos) equal to pos means a holder already sits here, and it keeps its own
		// level.
		if (pos == nPos) {
			toPut = (TablePropertiesHolder) tableTree.get(pos);
		} else {
			toPut = new TablePropertiesHolder();
			toPut._tableLevel = level;
		}
		if(this.cellProps == null)
			this.cellProps = EmptyProperties.EMPTY;
		toPut._cellProperties = cellProps;
		tableTree.insert(toPut, pos);
		// Reset so the next cell falls back to EmptyProperties unless setCellProperties is called.
		cellProps = null;
	}

	public final void commitRow() {
		IElementsTree tableTree = ((DocumentBuilder) owner.get()).document
				.getTablesTree(); // 表格属性树
		int pos = ((DocumentBuilder) owner.get()).position;
		int nPos = tableTree.nextIndex(pos);
		int level = this.level;
		TablePropertiesHolder toPut;
		boolean flag = false;
		if (pos != nPos) {
			flag = true;
			toPut = new TablePropertiesHolder();
			toPut._tableLevel = level;
		} else {
			toPut = (TablePropertiesHolder) tableTree.get(pos);
		}
		if (flag) {
			if(this.cellProps == null)
				this.cellProps = EmptyProperties.EMPTY;
			toPut._cellProperties = cellProps;
		}
		if(this.rowProps == null)
			this.rowProps = EmptyProperties.EMPTY;
		toPut._rowProperties = rowProps;
		tableTree.insert(toPut, pos);
		rowProps = null;
	}

	public final void commitTable() {
		IElementsTree tableTree = ((DocumentBuilder) owner.get()).document
				.getTablesTree(); // 表格属性树
		int pos = ((DocumentBuilder) owner.get()).position;
		int nPos = tableTree.nextIndex(pos);
		int level = this.level;
		TablePropertiesHolder toPut;
		boolean flag = false;
		if (pos != nPos) {
			flag = true;
			toPut = new TablePropertiesHolder();
			toPut._tableLevel = level;
		} else {
			toPut = (TablePropertiesHolder) tableTree.get(pos);
		}
		if (flag) {
			if(this.cellProps == null)
				this.cellProps = EmptyProperties.EMPTY;
			toPut._cellProperties = cellProps;
		}
		// Row properties already committed at this position are kept; pending ones fill only a
		// gap.
		if (toPut._rowProperties == null) {
			if(this.rowProps == null)
				this.rowProps = EmptyProperties.EMPTY;
			toPut._rowProperties = rowProps;
		}
		if(this.tableProps == null)
			this.tableProps = EmptyProperties.EMPTY;
		toPut._tableProperties = tableProps;

		tableTree.insert(toPut, pos);

		// endTable pops only after this call, so size 1 means the outermost table; started at 10
		// and ended at 40, it reports notifyInserted(10, 30).
		if (((DocumentBuilder) owner.get()).tableLevels.size() == 1) {
			((DocumentBuilder) owner.get()).document.notifyInserted(
					startPosition, ((DocumentBuilder) owner.get()).position
							- startPosition);
		}
	}

	public final void setCellProperties(ElementProperties cellProperties) {
		this.cellProps = cellProperties;
	}

	public final void setRowProperties(ElementProperties rowProperties) {
		this.rowProps = rowProperties;
	}

	public final void setTableProperties(ElementProperties tableProperties) {
		this.tableProps = tableProperties;
	}

	// 开始一张新表格，记录起始位置和表格层数
	public final void begin() {
		startPosition = ((DocumentBuilder) owner.get()).position;
		IElementsTree tableTree = ((DocumentBuilder) owner.get()).document
				.getTablesTree(); // 表格属性树
		int nPos = tableTree.nextIndex(startPosition);
		TablePropertiesHolder toPut;
		// A holder already at the start gets a begin level one deeper than its table depth;
		// otherwise the level is one more than getTableDepth(startPosition). Commits then stamp this
		// level on the holders they create.
		if (startPosition == nPos) {
			toPut = (TablePropertiesHolder) tableTree.get(startPosition);
			toPut.setBeginElementLevel(toPut.getTableDepth() + 1);
		} else {
			toPut = new TablePropertiesHolder();
			int beginTableLevel = ((DocumentBuilder) owner.get()).document
					.getTableDepth(startPosition);
			toPut.setBeginElementLevel(beginTableLevel + 1);
			tableTree.insert(toPut, startPosition);
		}
		// Read back from the holder so later commits stamp the same level that begin stored.
		level = toPut._beginElementLevel;
	}

}
