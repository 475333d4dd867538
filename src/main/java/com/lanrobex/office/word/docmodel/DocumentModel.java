package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

/**
 * Top-level model. Hyperlinks, fields, bookmarks, footnotes and comments are reached through
 * PropertyProvider tables. Word, character, page and line counts come back as plain ints.
 * Listeners for finishing are registered through addFinishListener.
 */
public interface DocumentModel {
    void reset();

    void save();

    int getElementIndex(ElementProperties properties);

    ElementProperties getElementAt(int index);

    int getPropertyIndex(ElementProperties properties);

    ElementProperties getPropertiesAt(int index);

    int getStyleIndex(String style);

    ElementProperties getDefaultProps();

    PropertyProvider getHyperlinks();

    PropertyProvider getFields();

    PropertyProvider getBookmarks();

    PropertyProvider getFootnotes();

    PropertyProvider getComments();

    void setImageAt(int index, IImageSource imageSource);

    void setCursor(int sourcePosition);

    void addFinishListener(Finishable finishable);

    void clearCache();

    void compact();

    void flush();

    Styles getStyles();

    void open();

    String getTitle();

    int getCount();

    RangeEditor getRootRange();

    String[] getNames();

    String getNameAt(int index);

    IImageSource getImageAt(int index);

    int getWordCount();

    int getCharCount();

    int getPageCount();

    int getLineCount();
}
