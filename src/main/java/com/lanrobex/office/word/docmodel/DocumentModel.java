/*
 * Central model interface joining transactions, undo and redo, listener locking and a pending-edit
 * slot with indexed tables of fonts, lists and image sources. Styles, the document property set,
 * the root RangeEditor, title, password and lock state are read here as well.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

/**
 * Top-level model. Comments, footnotes, endnotes, headers and footers are reached through
 * PropertyProvider tables; fonts, lists and images by index. A pending edit is registered through
 * beginPendingEdit.
 */
public interface DocumentModel {
    /**
     * beginTransaction pairs with endTransaction, and lockListeners with unlockListeners.
     */
    void beginTransaction();

    void finishPendingEdit();

    int addList(ElementProperties properties);

    ElementProperties getList(int index);

    /**
     * Two lookups share the name getFontIndex: one takes a property set and the other takes a
     * String.
     */
    int getFontIndex(ElementProperties properties);

    ElementProperties getFontProperties(int index);

    int getFontIndex(String style);

    ElementProperties getDocumentProperties();

    PropertyProvider getHeaders();

    PropertyProvider getComments();

    PropertyProvider getEndnotes();

    PropertyProvider getFootnotes();

    PropertyProvider getFooters();

    /**
     * Image sources are set, read, invalidated and released by int position; getImageSourceCount
     * gives how many there are.
     */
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

    /**
     * getPendingEdit returns the Finishable passed to beginPendingEdit, and finishPendingEdit is
     * its counterpart.
     */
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
