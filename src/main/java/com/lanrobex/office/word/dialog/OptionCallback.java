/*
 * Callback that OptionDialog2 calls with 0, 1 or 2 for the chosen button.
 */
package com.lanrobex.office.word.dialog;

public interface OptionCallback {
    void onSelect(int option);
}
