package com.lanrobex.office.OOXML;

/**
 * Thrown by ProgressListener.checkCancelled to stop a running import or export.
 */
public class OOXMLCanceledException extends OOXMLException {
}
