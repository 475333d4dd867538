/*
 * Empty common base type; ElementWriter extends it without inheriting any behavior.
 */
package com.lanrobex.office.OOXML.writers;

public abstract class XmlComponent {
}
