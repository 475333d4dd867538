package com.lanrobex.office.OOXML;

/**
 * The package has no entry for a part that was asked for.
 */
public class OOXMLStreamMissing extends OOXMLException {
}
