/*
 * Base for writing one element to an XmlWriter: writeTo emits the start tag, lets subclasses add
 * attributes through writeAttributes and children through writeContent, then closes the tag. An
 * explicit prefix overrides the writer's current namespace prefix in both tags.
 */
package com.lanrobex.office.OOXML.writers;

import com.lanrobex.office.OOXML.WordAttributes;

import java.util.LinkedList;

public abstract class ElementWriter extends XmlComponent {
    protected LinkedList namespaces;
    protected byte[] localName;
    protected byte[] prefix;

    public ElementWriter(byte[] localName) {
        this.localName = localName;
    }

    public abstract void writeContent(XmlWriter writer);

    public void writeAttributes(XmlWriter writer) {
    }

    public void writeTo(XmlWriter writer) {
        writer.writeByte('<');
        if (this.prefix != null) {
            writer.writeBytes(this.prefix);
            writer.writeBytes(WordAttributes.COLON);
        } else {
            writer.writeNamespacePrefix();
        }
        writer.writeBytes(this.localName);
        // A declared namespace list pushes a prefix map on the writer, which the popNamespace at
        // the end removes, so both checks must stay in step.
        if (this.namespaces != null)
            writer.writeNamespaceDeclarations(this.namespaces);
        writeAttributes(writer);
        writer.writeByte('>');
        writeContent(writer);
        if (this.prefix != null) {
            writer.writeByte('<');
            writer.writeByte('/');
            writer.writeBytes(this.prefix);
            writer.writeBytes(WordAttributes.COLON);
            writer.writeBytes(this.localName);
            writer.writeByte('>');
        } else {
            writer.writeEndElement(this.localName);
        }
        if (this.namespaces != null)
            writer.popNamespace();
    }
}
