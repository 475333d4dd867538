/*
 * Unchecked, so loadDocument can throw it undeclared; BackgroundLoader.run turns it into
 * onCanceled.
 */
package com.lanrobex.office.documentLoader;

public class LoadingCanceledException extends RuntimeException {
}
