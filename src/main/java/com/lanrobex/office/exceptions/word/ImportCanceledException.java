package com.lanrobex.office.exceptions.word;

import com.lanrobex.office.word.convert.CanceledException;

/**
 * Raised when the user cancels an import; reported through onCanceled, not onError.
 */
public class ImportCanceledException extends CanceledException {
}
