package com.lanrobex.office.word.docmodel.impl;

import java.util.Iterator;

/**
 * 带偏移量的迭代器.
 * <p>
 * 在用{@link #next()}获取对象之前,可以用{@link #getPosition()}获取其位置.
 * </p>
 *
 */
public interface OffsetIterator extends Iterator {
    /**
     * 获取当前位置的偏移量.
     *
     * @return 返回当前位置的偏移量.
     */
    int getPosition();
}
