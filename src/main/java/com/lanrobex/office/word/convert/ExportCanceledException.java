package com.lanrobex.office.word.convert;

/**
 * Raised by ExporterBase.checkCanceled; ExporterBase.run reports it through onCanceled, not onError.
 */
public class ExportCanceledException extends CanceledException {
}
