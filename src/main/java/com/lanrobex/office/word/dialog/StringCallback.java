/*
 * One-method callback that receives a String value through accept.
 */
package com.lanrobex.office.word.dialog;

public interface StringCallback {
    void accept(String value);
}
