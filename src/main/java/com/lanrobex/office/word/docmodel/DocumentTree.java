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

    void copyRange(int offset, int index, LoggedDocumentModel factory, boolean removed);

    void pushUndoViewState(Serializable callback);

    int getTableDepth(int index);

    OffsetIterator iterateFields();

    int getTableElementStart(int start, int end, ElementPropertiesType type);

    OffsetIterator iterateBookmarks();

    void addRangeListener(RangeListener renderer);

    ElementListIterator getFieldCursor(int index);

    ElementListIterator getCommentCursor(int offset);

    boolean canShiftListLevel(int offset, int index, int startOffset);

    int countRange(int start, int end, ElementPropertiesType type);

    Object getCommentRanges();


    CharSequence getTextRange(int start, int end);

    void getFieldBounds(ElementProperties properties, int start, Span span);

    void pushRedoViewState(Serializable callback);

    ElementProperties getProperty(int offset, int index, ElementPropertiesType type);

    int getStartIndex(int offset, ElementPropertiesType propertyType);

    Object getFieldRanges();

    RangesTree.Range findField(ElementProperties properties, int offset);

    DocumentModel getModel();

    ElementProperties getPropertyAt(int offset, ElementPropertiesType propertyType);

    OffsetIterator iterateComments();

    boolean hasBookmarks();

    Object getContainerAt(int offset);
}
