/*
 * Declares an empty final class with no fields or methods, so it carries no state.
 */
package com.lanrobex.mfconverter.wmf;

public final class WmfState {
}
