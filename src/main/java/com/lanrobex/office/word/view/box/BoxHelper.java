/*
 * Final class with no fields or methods; it holds no behaviour.
 */
package com.lanrobex.office.word.view.box;

public final class BoxHelper {
}
