/*
 * Read-only ListIterator that walks two RangeElementHolder segments, currentRange then endRange,
 * as one sequence. offset counts within nextRange, the segment the next element comes from, and
 * next moves into endRange once currentRange is used up. Every access first checks the tree's
 * _changeCount through ModificationGuard; adding, removing, setting and index queries throw
 * UnsupportedOperationException.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.util.ModificationGuard;

import java.io.Serializable;
import java.util.NoSuchElementException;

class RangeListIterator extends ModificationGuard implements ElementListIterator {

    final RangesTree tree;

    public RangeListIterator(RangesTree tree, RangeElementHolder holder,
            RangeElementHolder endHolder) {
        this.tree = tree;
        currentRange = holder;
        endRange = endHolder;
        // An empty first segment is skipped at once.
        nextRange = currentRange.isEmpty() ? endRange : currentRange;
        recordVersion();
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final int currentVersion() {
        return tree._changeCount;
    }

    @Override
    public boolean hasNext() {
        checkVersion();
        return offset < nextRange.size();

    }

    @Override
    public boolean hasPrevious() {
        checkVersion();
        // True inside a segment past its start, or at the start of endRange when currentRange has
        // elements to step back into.
        return offset > 0 || nextRange == endRange && !currentRange.isEmpty();
    }

    @Override
    public Object next() {
        return nextElement();
    }

    public Serializable nextElement() {
        checkVersion();
        if (offset >= nextRange.size()) {
            throw new NoSuchElementException();
        }
        Serializable prop = nextRange.get(offset);
        ++offset;
        // Example: with a currentRange of size 2, the second next sets nextRange to endRange and
        // offset to 0.
        if (nextRange == currentRange && offset == currentRange.size()) {
            nextRange = endRange;
            offset = 0;
        }
        return prop;
    }

    @Override
    public int nextIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object previous() {
        checkVersion();
        Object result;
        // At the start of endRange this steps back onto the last element of currentRange and
        // leaves offset on it, so a following next returns the same element; at the start of
        // currentRange, or with an empty currentRange, nothing precedes.
        if (offset <= 0) {
            if (nextRange == endRange && !currentRange.isEmpty()) {
                nextRange = currentRange;
                offset = currentRange.size() - 1;
                result = nextRange.get(offset);
            } else {
                throw new NoSuchElementException();
            }
        } else {
            --offset;
            result = nextRange.get(offset);
        }
        return result;
    }

    @Override
    public int previousIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    protected int offset;

    protected RangeElementHolder currentRange;

    protected RangeElementHolder nextRange;

    protected RangeElementHolder endRange;

}
