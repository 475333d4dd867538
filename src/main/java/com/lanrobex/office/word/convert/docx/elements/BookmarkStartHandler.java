/*
 * Reads the id and name of a bookmarkStart element and records the pair on the reader context
 * through setRelationship. A missing id or name raises OOXMLException instead. The context is held
 * weakly and is set only for a non-null argument.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * This class handles bookmark references.
 */
public final class BookmarkStartHandler extends UnexpectedElementHandler {
    public BookmarkStartHandler(DocxReaderContext target) {
        super("bookmarkStart");
        if (target != null)
            this.target = new WeakReference<DocxReaderContext>(target);
    }

    protected WeakReference<DocxReaderContext> target;

    /**
     * Called when the associated element begins. Passes the bookmark id and
     * name on to the document; both are required.
     */
    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {
        super.onStart(qName, atts, encounteredIn);
        
        String rid = getAttribute(atts, "id", encounteredIn);
        String name = getAttribute(atts, "name", encounteredIn);

        // Both attributes are required. For example, id "3" with name "intro" becomes
        // setRelationship("3", "intro"), while an element with an id but no name throws.
        if (rid != null && name != null) {
            DocxReaderContext holder = target.get();
            
            // Colfirst and collast are optional arguments.
            getAttribute(atts, "colFirst", encounteredIn);
            getAttribute(atts, "colLast", encounteredIn);

            // The id is passed first and the name second.
            holder.setRelationship(rid, name);
        } else {
            throw new OOXMLException();
        }
    }
}
