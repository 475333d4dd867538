/*
 * Write interface used to build a document. Fonts, styles, lists and images are registered through
 * methods that return an int. Document-wide defaults, title and password are set directly, and
 * startImport and endImport form a pair around the build.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.style.Style;

/**
 * Write-side document interface. The comment, endnote, footer, footnote and header getters return
 * ElementCounter. getMainEditor returns only an ElementEditor, which has no countElements.
 */
public interface DocumentEditor {
    /**
     * There are two font methods: getFontIndex looks up a font by name, and addFont takes a
     * property set; both return an int.
     */
    int getFontIndex(String name);

    int addFont(ElementProperties properties);

    int addStyle(Style style);

    int insertList(ListProperties listProperties);

    /**
     * insertImage takes an IImageSource, the same type that RangeEditor.addImage takes.
     */
    int insertImage(IImageSource source);

    int findStyleId(String string);

    void startImport();
    
    void endImport();
    
    void setTitle(String styleId);

    ElementCounter getCommentEditor();
    
    ElementCounter getEndnoteEditor();

    ElementCounter getFooterEditor();
    
    ElementCounter getFootnoteEditor();

    ElementCounter getHeaderEditor();

	void setDefaultParagraphProperties(ElementProperties newProps);
	
	void setDocumentProperties(ElementProperties rec);
	
	void setDefaultSpanProperties(ElementProperties rec);

	ElementEditor getMainEditor();

	void setPassword(String password);
}
