/*
 * Orders font names in String.compareTo order; both arguments are cast to String, so any other
 * type throws ClassCastException.
 */
package com.lanrobex.office.word.docmodel.impl;

import java.util.Comparator;

final class FontNameComparator implements Comparator {

    final FontsList fonts;

    @Override
    public final int compare(final Object a, final Object b) {
        String nameA = (String) a;
        String nameB = (String) b;
        return nameA.compareTo(nameB);
    }

    @Override
    public final boolean equals(final Object obj) {
        // Any two instances are equal whatever list they hold, since compare never reads it.
        return obj != null && obj instanceof FontNameComparator;
    }

    FontNameComparator(final FontsList fontsList) {
        this.fonts = fontsList;
    }

}
