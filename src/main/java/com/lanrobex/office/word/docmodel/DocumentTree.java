package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.impl.ElementListIterator;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.OffsetIterator;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.geometry.Span;

import java.io.Serializable;
import java.util.Collection;

/**
 * Read-side view of the element tree, addressed by character offset or element index. RangeCursor
 * calls iterateFields(i, getSize()) to walk from an offset to the end of the tree. Each node it
 * yields is a StateIterator, and a null result is treated like an empty iterator. getModel
 * supplies the model that the property resolvers bind against.
 */
public interface DocumentTree {

    Collection getAllBookmarks();

    int countAt(int offset, ElementPropertiesType propertyType);

    void addChangeListener(ChangeListener listener);

    int getCommentLength(int offset);

    int getSize();

    RangesTree.Range findRangeByName(String name);

    OffsetIterator iterateFields(int start, int end);

    void copyRange(int start, int end, LoggedDocumentModel target, boolean plain);

    void pushUndoViewState(Serializable viewState);

    int getTableDepth(int offset);

    OffsetIterator iterateFields();

    int getTableElementStart(int offset, int level, ElementPropertiesType type);

    OffsetIterator iterateBookmarks();

    void addRangeListener(RangeListener renderer);

    void removeRangeListener(RangeListener renderer);

    ElementListIterator getFieldCursor(int offset);

    ElementListIterator getCommentCursor(int offset);

    boolean canShiftListLevel(int start, int end, int delta);

    int countRange(int offset, int level, ElementPropertiesType type);

    Object getCommentRanges();


    CharSequence getTextRange(int offset, int length);

    void getFieldBounds(ElementProperties properties, int offset, Span span);

    void pushRedoViewState(Serializable viewState);

    ElementProperties getProperty(int offset, int level, ElementPropertiesType type);

    int getStartIndex(int offset, ElementPropertiesType propertyType);

    Object getFieldRanges();

    RangesTree.Range findField(ElementProperties properties, int offset);

    DocumentModel getModel();

    ElementProperties getPropertyAt(int offset, ElementPropertiesType propertyType);

    OffsetIterator iterateComments();

    boolean hasBookmarks();

    Object getContainerAt(int offset);
}
