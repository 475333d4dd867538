package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.style.Style;

/**
 * Write-side document interface. The body, header, footer, footnote and endnote getters return
 * ElementCounter. getFieldRange returns only an ElementEditor, which has no countElements.
 */
public interface DocumentEditor {
    int insertText(String text);

    int insertElement(ElementProperties properties);

    int insertStyle(Style style);

    int insertList(ListProperties listProperties);

    int insertImage(IImageSource source);

    int findStyleId(String string);

    void setup();
    
    void flush();
    
    void removeStyle(String styleId);

    ElementCounter getBodyRange();
    
    ElementCounter getHeaderRange();

    ElementCounter getFooterRange();
    
    ElementCounter getFootnoteRange();

    ElementCounter getEndnoteRange();

	void updateElement(ElementProperties newProps);
	
	void removeElement(ElementProperties rec);
	
	void updateList(ElementProperties rec);

	ElementEditor getFieldRange();
}
