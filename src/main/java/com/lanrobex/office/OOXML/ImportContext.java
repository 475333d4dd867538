package com.lanrobex.office.OOXML;

/**
 * What a part reader imports into; the format's own context interface extends it.
 */
public interface ImportContext {
}
