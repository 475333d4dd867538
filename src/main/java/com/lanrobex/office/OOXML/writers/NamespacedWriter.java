/*
 * Root-element writer that emits the XML header bytes, makes its namespace the writer's current
 * one, then writes the element; writeTo is final so subclasses cannot skip the header.
 */
package com.lanrobex.office.OOXML.writers;

import com.lanrobex.office.OOXML.WordAttributes;

public abstract class NamespacedWriter extends ElementWriter {
    protected XMLNamespace namespace;

    public NamespacedWriter(byte[] name) {
        super(name);
    }

    @Override
    public final void writeTo(XmlWriter stream) {
        stream.writeBytes(WordAttributes.XML_HEADER);
        stream.writeBytes(WordAttributes.HEADER_END);
        stream.setNamespace(this.namespace);
        super.writeTo(stream);
    }
}
