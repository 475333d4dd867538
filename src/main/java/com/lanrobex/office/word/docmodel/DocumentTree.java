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
 * calls getNodesIn(i, getSize()) to walk from an offset to the end of the tree. Each node it
 * yields is a StateIterator, and a null result is treated like an empty iterator. getModel
 * supplies the model that the property resolvers bind against.
 */
public interface DocumentTree {

    Collection getAllNodes();

    int countAt(int offset, ElementPropertiesType propertyType);

    void addChangeListener(ChangeListener listener);

    int getIndexOf(int offset);

    int getSize();

    RangesTree.Range findRangeByName(String name);

    OffsetIterator getNodesIn(int start, int end);

    void applyRange(int offset, int index, LoggedDocumentModel factory, boolean removed);

    void removeObserver(Serializable callback);

    int getOffsetOf(int index);

    OffsetIterator getLastNode();

    int sumProperty(int start, int end, ElementPropertiesType type);

    OffsetIterator getRootNode();

    void addRangeListener(RangeListener renderer);

    ElementListIterator getNodeAtIndex(int index);

    ElementListIterator getNodeAt(int offset);

    boolean containsRange(int offset, int index, int startOffset);

    int countRange(int start, int end, ElementPropertiesType type);

    Object getRawData();


    CharSequence getTextRange(int start, int end);

    void renderElement(ElementProperties properties, int start, Span span);

    void addObserver(Serializable callback);

    ElementProperties getProperty(int offset, int index, ElementPropertiesType type);

    int getPropertyCount(int offset, ElementPropertiesType propertyType);

    Object getState();

    RangesTree.Range findRange(ElementProperties properties, int offset);

    DocumentModel getModel();

    ElementProperties getPropertyAt(int offset, ElementPropertiesType propertyType);

    OffsetIterator getFirstNode();

    boolean isDirty();
}
