package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

/**
 * Top-level model. Hyperlinks, fields, bookmarks, footnotes and comments are reached through
 * PropertyProvider tables. Word, character, page and line counts come back as plain ints.
 * Listeners for finishing are registered through addFinishListener.
 */
public interface DocumentModel {
    void beginTransaction();

    void finishPendingEdit();

    int addList(ElementProperties properties);

    ElementProperties getList(int index);

    int getFontIndex(ElementProperties properties);

    ElementProperties getFontProperties(int index);

    int getFontIndex(String style);

    ElementProperties getDocumentProperties();

    PropertyProvider getHeaders();

    PropertyProvider getComments();

    PropertyProvider getEndnotes();

    PropertyProvider getFootnotes();

    PropertyProvider getFooters();

    void setImageSource(int index, IImageSource imageSource);

    void releaseImageSource(int sourcePosition);

    void beginPendingEdit(Finishable finishable);

    void lockListeners();

    void endTransaction();

    void unlockListeners();

    Styles getStyles();

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    String getPassword();

    Finishable getPendingEdit();

    void invalidateImage(int index);

    String getTitle();

    int getLockState();

    RangeEditor getRootRange();

    String[] getFontNames();

    String getFontName(int index);

    IImageSource getImageSource(int index);

    int getImageSourceCount();

    int getListCount();

    int getFontCount();

    int getLineCount();
}
