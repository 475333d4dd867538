package com.lanrobex.office.word.docmodel.impl;

import java.util.ListIterator;

/**
 * 属性迭代器
 *
 */
public interface ElementListIterator extends ListIterator {
}
