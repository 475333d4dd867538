package com.lanrobex.office.word.convert;

/**
 * Raised by ExporterBase.checkCanceled; ExporterBase.run reports it through onStart2, not onError.
 */
public class ExportCanceledException extends CanceledException {
}
