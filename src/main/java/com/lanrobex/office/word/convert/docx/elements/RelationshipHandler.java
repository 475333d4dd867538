package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * <p/>
 * Reads the type and relationship id attributes of an element and passes
 * them on to the listener when both are present.
 */
public final class RelationshipHandler extends UnexpectedElementHandler {

    /**
     * @param mine       The local part of the qualified name. e.g. for 'blah:foo' the
     *                   'mine' would be 'foo'
     * @param handler    The relationship handler
     */
    public RelationshipHandler(String mine, RelationshipListener handler) {
        super(mine);

        if (handler != null)
            mListener = new WeakReference<RelationshipListener>(handler);

    }

    protected WeakReference<RelationshipListener> mListener;

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {

        super.onStart(qName, atts, encounteredIn);

        RelationshipListener listener
                = mListener.get();

        // type is read with the prefix under id -1, and id with the prefix under id -200, so the
        // two attributes are matched in different namespaces.
        String prefixStr = encounteredIn.findPrefixById(-1).getPrefix();
        String relType = atts.getValue(prefixStr + "type");

        String relationshipPrefixStr = encounteredIn.findPrefixById(-200).getPrefix();
        String relId = atts.getValue(relationshipPrefixStr + "id");

        // An element lacking either attribute is ignored without error.
        if (relType != null && relId != null) {
            listener.addRelationship(relType, relId);
        }
    }

}
