/*
 * Builds an IndexedTextDocument while recording where each run of text starts. Every countElements
 * call closes the newest TextInfo with the given properties and opens another at the current text
 * length, and close drops a final entry that covers no text.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.ElementCounter;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public final class IndexedTextBuilder extends DocumentBuilder implements ElementCounter {

    IndexedTextDocument indexedDocument;

    IndexedTextBuilder(IndexedTextDocument doc) {
        super(doc);
        this.indexedDocument = doc;
        //添加一个空的TextInfo
        countElements((ElementProperties) null);
    }

    @Override
    public final int countElements(ElementProperties prop) {
        // Index of the still-open entry, -1 on the constructor's first call; that value is also
        // what is returned, so the second call returns 0.
        int index = indexedDocument._textInfos.size() - 1;
        if (index >= 0 && prop != null) {
            ((IndexedTextDocument.TextInfo) indexedDocument._textInfos.get(index))._textProperties = prop;
        }
        IndexedTextDocument.TextInfo ti = new IndexedTextDocument.TextInfo();
        ti._beginPosition = indexedDocument._text.length();
        indexedDocument._textInfos.add(ti);
        return index;
    }

    @Override
    public final void close() {
        super.close();
        int index = indexedDocument._textInfos.size() - 1;
        // An entry opened at the final text length spans no characters, so it is removed.
        if (((IndexedTextDocument.TextInfo) indexedDocument._textInfos.get(index))._beginPosition == indexedDocument._text
                .length()) {
            indexedDocument._textInfos.remove(index);
        }
    }
}
