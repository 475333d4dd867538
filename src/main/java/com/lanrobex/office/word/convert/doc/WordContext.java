/*
 * Declares what readers need from their surroundings: the file information block and the
 * DocumentEditor being built, the application of element, list and list-level properties at given
 * positions or ids, and the mapping of pieces and character positions to offsets.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.convert.doc.model.FileInformationBlock;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;

public interface WordContext {
	FileInformationBlock getFileInformationBlock();

	void applyElementProperties(ElementProperties paragraphProperties, int startPosition);
	
	void applyListProperties(ListProperties listProperties, int listId);

	int getPieceStart(int pieceIndex);

	void applyListLevel(ListProperties resolver, int i);

	int getPieceEnd(int pieceIndex);

	DocumentEditor getDocument();

	int getFileOffset(int currentCp);

	int getSectorOffset(int currentCp);
}
