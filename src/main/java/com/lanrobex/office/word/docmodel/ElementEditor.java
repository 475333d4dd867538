/*
 * Sequential write interface for document content: text is typed, and sections, paragraphs, spans,
 * tables, rows, cells, fields, bookmarks and comments are opened or given properties and then
 * closed.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;

/**
 * Paired begin and end methods exist for bookmarks, comments, fields and tables. Each set*Properties
 * method takes an ElementProperties set.
 */
public interface ElementEditor {
	void typeText(CharSequence seq);

	/**
	 * Comment bounds take a position, endField takes nothing, and endBookmark takes a property
	 * set.
	 */
	void endComment(int pos);

	void beginComment(int pos);

	void endField();

	void endBookmark(ElementProperties properties);

	void setSectionProperties(ElementProperties props);

	void setParagraphProperties(ElementProperties props);

	void setCellProperties(ElementProperties props);

	void setSpanProperties(ElementProperties props);

	void beginBookmark(ElementProperties props);

	void setTableProperties(ElementProperties props);

	void setRowProperties(ElementProperties props);

	void closeSection();

	void closeSpan();

	void closeParagraph();

	void endRow();

	void endTable();

	void close();

	void beginTable();

	void endCell();

	/**
	 * beginField is the only method taking a FieldProperties rather than an ElementProperties.
	 */
	void beginField(FieldProperties props);
}
