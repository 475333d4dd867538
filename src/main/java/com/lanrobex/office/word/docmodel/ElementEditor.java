package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;

/**
 * Paired begin and end methods exist for paragraphs, runs, sections and tables. Each apply*Format
 * method takes an ElementProperties set.
 */
public interface ElementEditor {
	void typeText(CharSequence seq);

	void moveCursor(int pos);

	void deleteAt(int pos);

	void deleteSelection();

	void applyFormat(ElementProperties properties);

	void applyStyleFormat(ElementProperties props);

	void applyParagraphFormat(ElementProperties props);

	void applyRunFormat(ElementProperties props);

	void applySectionFormat(ElementProperties props);

	void applyBorderFormat(ElementProperties props);

	void applyTableFormat(ElementProperties props);

	void applyListFormat(ElementProperties props);

	void beginParagraph();

	void endParagraph();

	void beginRun();

	void endRun();

	void beginSection();

	void endSection();

	void beginTable();

	void endTable();

	void insertField(FieldProperties props);
}
