/*
 * Checked base for cancellation signals; ExportCanceledException extends it.
 */
package com.lanrobex.office.word.convert;

public class CanceledException extends Exception {
}
