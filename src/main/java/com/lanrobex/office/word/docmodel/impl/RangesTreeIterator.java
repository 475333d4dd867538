/*
 * Iterates the ranges of a RangesTree from begin up to end, returning a FilteredRangeIterator for
 * each and then jumping position past that range. Bounds with begin below 0 or end below begin
 * give an empty iterator. Each call checks the tree's _changeCount first.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.util.ModificationGuard;

import java.util.NoSuchElementException;

/**
 * 根据指定的范围，创建该范围内的所有域的迭代器。
 *  
 *
 */
final class RangesTreeIterator extends ModificationGuard implements OffsetIterator {
    final RangesTree tree;

    private int position;

    private final int end;

    public RangesTreeIterator(RangesTree tree, int begin, int end) {
        this.tree = tree;
        // Both become -1, so hasNext is false from the start.
        if (begin < 0 || end < begin) {
            position = -1;
            this.end = -1;
        } else {
            position = begin;
            this.end = end;
        }
        recordVersion();
    }

    @Override
    protected final int currentVersion() {
        return tree._changeCount;
    }

    /**
     * 获取当前位置的偏移量.
     * 
     * @return 如果当前已经没有下一个位置,抛{@link NoSuchElementException}.
     */
    @Override
    public final int getPosition() {
        checkVersion();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return position;
    }

    /**
     * 是否还有下一个属性编号.
     */
    @Override
    public final boolean hasNext() {
        checkVersion();
        return position < end;
    }

    /**
     * 不支持此操作.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        checkVersion();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        RangeElementHolder current = tree.getHolderAt(position);
        // innerBefore is the empty range stored at exactly this position if there is one,
        // otherwise the end holder; before is the holder one position back, or the start holder at
        // position 0.
        RangeElementHolder innerBefore = tree._emptyRanges == null ? RangesTree.getEndHolder()
                : (RangeElementHolder) (tree._emptyRanges.nextIndex(position) == position ? tree._emptyRanges
                .get(position) : RangesTree.getEndHolder());
        RangeElementHolder before = position <= 0 ? RangesTree.getStartHolder() : tree
                .getHolderAt(position - 1);
        int rangeLength = tree.getRangeLength(position);
        // A negative range length ends the iteration; otherwise position jumps by it, e.g. from 4
        // with length 3 to 7.
        position = rangeLength < 0 ?end:(position+rangeLength);

        return new FilteredRangeIterator(tree, before, current, innerBefore);
    }
}
