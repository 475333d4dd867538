package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

// The type attribute can be one of the following: auto, dxa, nil, pct.
// An unrecognized type is treated like auto.
// Without a type attribute no width is reported.

public final class WidthElementHandler extends UnexpectedElementHandler {
    public WidthElementHandler(WidthListener listener) {
        super(null);
        if (listener != null)
            mListener = new WeakReference<WidthListener>(listener);
    }

    public WidthElementHandler(WidthListener listener, String name) {
        super(name);
        if (listener != null)
            mListener = new WeakReference<WidthListener>(listener);
    }

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {
        super.onStart(qName, atts, encounteredIn);

        // Attribute names are built from the prefix registered under id -1, so "w" and "type" only
        // match when qualified with that prefix.
        String prefixStr = encounteredIn.findPrefixById(-1).getPrefix();

        mName = resolveName(qName, encounteredIn);

        String widthStr = atts.getValue(prefixStr + "w");
        // A missing w attribute gives width 0, which is still reported when a type is present.
        int width = widthStr != null
                ? ((Integer) new IntegerAttribute(widthStr).getValue()).intValue()
                : 0;

        String typeStr = atts.getValue(prefixStr + "type");
        // Without a type nothing is reported, even when w is given.
        if (typeStr != null) {

            int type;

            // Comparisons are case-sensitive. auto and any unknown type give 3, dxa gives 2, nil
            // gives 0 and pct gives 1.
            if (typeStr.compareTo("auto") == 0) {
                type = 3;
            } else if (typeStr.compareTo("dxa") == 0) {
                type = 2;
            } else if (typeStr.compareTo("nil") == 0) {
                // No width defined
                type = 0;
            } else if (typeStr.compareTo("pct") == 0) {
                type = 1;
            } else {
                // Assume default size
                type = 3;
            }

            WidthProperty prop = new WidthProperty(type, width);

            WidthListener listener = mListener != null ? mListener.get() : null;

            // The resolved element name is passed along so that one listener can tell apart the
            // sides it receives, as CellMarginHandler does.
            if (listener != null)
                listener.applyWidth(prop, this.mName);
        }
    }

    protected WeakReference<WidthListener> mListener;
    protected String mName;

}
