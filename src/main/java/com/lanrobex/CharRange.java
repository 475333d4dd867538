/*
 * Inclusive code point interval with a right-to-left flag; single-point ranges use equal start and
 * end.
 */
package com.lanrobex;

public final class CharRange  {
    protected int start;
    protected int end;
    protected boolean rtl;

    protected final boolean contains( int c ) {
        return start <= c && c <= end;
    }

    protected CharRange( final int start, final int end, final boolean rtl ) {
        this.start = start;
        this.end = end;
        this.rtl = rtl;
    }

}
