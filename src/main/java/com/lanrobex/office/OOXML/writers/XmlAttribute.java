/*
 * Mutable name/value pair that parseRecords fills and hands to ElementHandler.
 */
package com.lanrobex.office.OOXML.writers;

public final class XmlAttribute {
    public String value;
    public String name;
}
