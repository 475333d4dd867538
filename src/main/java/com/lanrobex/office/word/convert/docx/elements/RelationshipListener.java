/*
 * Receives an element's type and relationship id, sent by RelationshipHandler only when both
 * attributes are present.
 */
package com.lanrobex.office.word.convert.docx.elements;

public interface RelationshipListener {
    void addRelationship(String type, String id);
}
