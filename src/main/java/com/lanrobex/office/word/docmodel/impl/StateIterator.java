/*
 * An Iterator that can also say whether a previous range and a next range exist.
 */
package com.lanrobex.office.word.docmodel.impl;

import java.util.Iterator;

public interface StateIterator extends Iterator {
    boolean hasPreviousRange();

    boolean hasNextRange();
}
