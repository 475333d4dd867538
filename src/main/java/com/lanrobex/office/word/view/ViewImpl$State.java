package com.lanrobex.office.word.view;

import java.io.Serializable;

/**
 * Serializable snapshot of the selection's start and end text positions.
 */
public class ViewImpl$State implements Serializable {
    private static final long serialVersionUID = -2373186231823352912L;
    public int _selEnd;

    public int _selStart;

    protected ViewImpl$State() {
    }
}
