/*
 * Declares the callbacks that DOCX reading handlers make on one shared import context while a
 * document is parsed. Some callbacks turn names and ids into indexes. Some receive finished
 * property sets. Others mark the begin and end of documents, sections, elements, paragraphs and
 * tables. Handlers such as ParagraphPropertiesHandler and StyleIdHandler keep the context through
 * weak references and call back into it as child elements are matched.
 */
package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.ImportContext;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.CommentDocumentProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;

import java.util.LinkedList;

/**
 * Callbacks that the DOCX element handlers use while a document is read.
 */
public interface DocxReaderContext extends ImportContext {

	int getNumberingIndex(String numberingID);

	int getFontIndex(String fontName);

	int setColumnCount(int c);

	/**
	 * ParagraphPropertiesHandler passes a numPr id here and stores the returned int as paragraph
	 * property 209. An implementation's return value therefore becomes the paragraph's list index,
	 * not the raw id.
	 */
	int setColumnSpace(int space);

	int getStyleIdForName(String relationshipId);

	void setCellProperties(CellProperties properties);
	
	void setListProperties(ListProperties properties, int start);
	
	public void setListLevel(ListProperties properties, int id);

	void setSectionProperties(SectionProperties properties);


	void setTableProperties(TableProperties properties);

	void setTableRowProperties(TableRowProperties properties);

	void addUnknownElement(UnknownDataElement e);

	void setStyleAttribute(String name, String value);

	void addComment(int commentId, CommentDocumentProperties properties);

	void setNamespace(XMLNamespace namespace);

	void setNamespaces(LinkedList namespaces);

	void setRelationship(String id, String relationship);

	ElementEditor getDocumentModel();

	DocumentEditor getStyleModel();
	
	/**
	 * ParagraphPropertiesHandler reads this while it is being constructed and passes the result to
	 * both its pBdr and shd child handlers.
	 */
	ThemeContext getBorderContext();

	void setPropertyValue(int type, Property value);

	void setStart(int id);

	boolean hasStyle(String name);

	/**
	 * StyleIdHandler treats a return of -1 as no such style and then asks again for "Normal".
	 */
	int getStyleIndexByName(String name);
	
	int findStyleIndex(int referenceIndex, String name);
	
	int findIdIndex(int referenceIndex, String id);

	void checkRelationship(String id, String type) throws OOXMLException;

	int getStyleLevel(String levelId);

	void beginDocument();

	void endDocument();

	void setStyleHandler(StyleHandler handler);

	void beginSection();

	void endSection();

	void startElement(String localName);

	void endElement(String localName);

	void pushName(String commentId);

	void removeName(String commentId);

	void finishParagraph();

	void beginTable();
	
	void flushPending();
	
	void endTable();


}
