/*
 * Assembles a TextDocument in one forward pass: typeText appends text and moves position to the
 * text's end, and every mark or properties holder is placed relative to that position. Paragraph,
 * span and section properties wait in fields until the matching close call stores them in a holder
 * at position - 1 and clears them. Bookmarks, comments and fields open range marks at the current
 * position and close them later, fields innermost-first and comments by id. Nested tables form a
 * stack of TableLevel objects, and while one is open the per-paragraph and per-span insert
 * notifications are withheld.
 */
package com.lanrobex.office.word.docmodel.impl;

import android.util.SparseArray;

import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.EmptyProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SingleElementProperties;

import java.util.ArrayList;

public class DocumentBuilder implements ElementEditor {

	ArrayList tableLevels; // 正在构建的各层表格，栈顶为最内层
	/**
	 * Fields still open, innermost last; endField always closes the most recently begun one.
	 */
	private ArrayList fieldStack;

	/**
	 * Equals the length of document._text after each typeText; range marks open and close here,
	 * and holders go one before it.
	 */
	int position;
	private ElementProperties paragraphProps;
	private ElementProperties spanProps;

	TextDocument document;
	private ElementProperties sectionProps;
	/**
	 * Offset where the current paragraph began; closeParagraph reports position - paragraphStart
	 * characters as inserted and then moves it forward.
	 */
	private int paragraphStart;
	private int spanStart;
	/**
	 * Position where the last table ended; beginTable compares it with position.
	 */
	private int tableEnd;
	/**
	 * Open comment properties keyed by comment id, filled by beginComment and emptied by
	 * endComment.
	 */
	private SparseArray comments;

	DocumentBuilder(TextDocument document) {
		tableLevels = new ArrayList();
		fieldStack = new ArrayList();
		comments = new SparseArray();
		tableEnd = 0;
		this.document = document;
	}

	// 在当前位置结束书签
	@Override
	public final void endBookmark(ElementProperties sectionProperties) {
		int pos = position;
		document._bookmarks.removeRangeMark(pos, sectionProperties);
	}

	@Override
	public final void endCell() {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			topLevel.commitCell();
		}
	}

	// 在当前位置结束编号为ch的批注
	@Override
	public final void endComment(int ch) {
		ElementProperties elementProperties = (ElementProperties) comments
				.get(ch);
		if (elementProperties != null) {
			if (elementProperties != null) {
				// Removing the entry makes a repeated endComment with the same id do nothing.
				comments.remove(ch);
				document._comments.removeRangeMark(position, elementProperties);
			}
		}
	}

	@Override
	public final void endField() {
		// Needs a matching beginField; with no open field, get(-1) throws
		// IndexOutOfBoundsException.
		int stackNum = fieldStack.size();
		ElementProperties elementProperties = (ElementProperties) fieldStack
				.get(stackNum - 1);
		fieldStack.remove(stackNum - 1);
		document._fields.removeRangeMark(position, elementProperties);
	}

	// 提交当前段落，附上之前保存的段落属性
	@Override
	public final void closeParagraph() {
		// 在document中添加一个正在创建的段落属性记录
		if (paragraphProps == null) {
			paragraphProps = EmptyProperties.EMPTY;
		}
		PropertiesHolder holder = new PropertiesHolder(paragraphProps,
				0); // 默认无列表号
		// Anchored at the paragraph's last character: typing "Hi\n" from offset 0 leaves position
		// 3, so the holder goes to index 2 and notifyInserted(0, 3) follows.
		document._paragraphsTree.insert(holder, position - 1);
		// Inside a table these notifications are withheld; the outermost TableLevel reports the
		// whole table range in commitTable.
		if (!hasTables()) {
			document.notifyInserted(paragraphStart, position - paragraphStart);
		}
		paragraphStart = position;
		paragraphProps = null;
	}

	@Override
	public final void endRow() {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			topLevel.commitRow();
			// The stack still holds the current table here, so a size of 1 means the row belongs
			// to the outermost table.
			if (tableLevels.size() <= 1) {
				document.notifyCleared();
			}
		}
	}

	@Override
	public final void closeSection() {
		if (sectionProps == null) {
			sectionProps = EmptyProperties.EMPTY;
		}
		PropertiesHolder holder = new PropertiesHolder(sectionProps,
				0);
		document._sectionsTree.insert(holder, position - 1);
		sectionProps = null;
	}

	@Override
	public final void closeSpan() {
		if (spanProps == null) {
			spanProps = EmptyProperties.EMPTY;
		}
		PropertiesHolder holder = new PropertiesHolder(spanProps,
				0);
		// 其实是从1节点开始插入
		document._spansTree.insert(holder, position - 1);
		if (!hasTables()) {
			document.notifyInserted(spanStart, position - spanStart);
		}
		spanStart = position;
		spanProps = null;
	}

	@Override
	public final void endTable() {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			// Committed before the pop because commitTable checks for a stack size of 1 to decide
			// whether to report the table's range.
			topLevel.commitTable();
		}
		int tableNum = tableLevels.size();
		if (tableNum - 1 >= 0) {
			tableLevels.remove(tableNum - 1);
			tableEnd = position;
		}
	}

	@Override
	public void close() {
		document.documentAdapter = null;
	}

	@Override
	public final void setCellProperties(ElementProperties runProperties) {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			// Table, row and cell property setters are dropped when no table is open.
			topLevel.setCellProperties(runProperties);
		}
	}

	@Override
	public final void setParagraphProperties(ElementProperties paragraphProperties) {
		paragraphProps = paragraphProperties;
	}

	@Override
	public final void setSectionProperties(ElementProperties styleProperties) {
		sectionProps = styleProperties;
	}

	@Override
	public final void setSpanProperties(ElementProperties sectionProperties) {
		spanProps = sectionProperties;
	}

	@Override
	public final void setTableProperties(ElementProperties tableProperties) {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			topLevel.setTableProperties(tableProperties);
		}
	}

	@Override
	public final void setRowProperties(ElementProperties listProperties) {
		TableLevel topLevel = topTable();
		if (topLevel != null) {
			topLevel.setRowProperties(listProperties);
		}
	}

	// 在当前位置开始书签
	@Override
	public final void beginBookmark(ElementProperties borderProperties) {
		document._bookmarks.addRangeMarkToEnd(position, borderProperties);
	}

	// 在当前位置开始编号为ch的批注
	@Override
	public final void beginComment(int ch) {
		ElementProperties elementProperties = new SingleElementProperties(
				1300, IntProperty.valueOf(ch));
		// Keyed by ch so that endComment(ch) closes the matching range; an id with no open comment
		// is ignored there.
		comments.append(ch, elementProperties);
		document._comments.addRangeMarkToEnd(position, elementProperties);
	}

	@Override
	public final void beginField(FieldProperties fieldProperties) {
		document._fields.addRangeMarkToEnd(position, fieldProperties);
		fieldStack.add(fieldProperties);
	}

	@Override
	public final void beginTable() {
		// A table starting where the previous one ended gets an empty paragraph first so the two
		// do not share a boundary; since tableEnd starts at 0, a table begun before any text does
		// too.
		if (tableEnd == position) {
			typeText("\n");
			closeParagraph();
		}
		TableLevel tableLevel = new TableLevel(this);
		tableLevel.begin();
		tableLevels.add(tableLevel);
	}

	private TableLevel topTable() {
		int tableNum = tableLevels.size();
		if (tableNum - 1 >= 0) {
			return (TableLevel) tableLevels.get(tableNum - 1);
		} else {
			return null;
		}
	}

	private boolean hasTables() {
		return tableLevels.size() > 0;
	}

	@Override
	public final void typeText(CharSequence text) {
		document._text.append(text);
		position = document._text.length();
		// Outside tables every append is followed by notifyCleared; inside a table endRow and
		// commitTable report instead.
		if (!hasTables()) {
			document.notifyCleared();
		}
	}
}
