package com.lanrobex.office.exceptions.excel;

/**
 * The clipboard content cannot be pasted into the current selection.
 */
public class SelectionNotCompatibleForPaste extends RuntimeException {
}
