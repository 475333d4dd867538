/*
 * Reads the relationship id of an imagedata element and passes it to an ImageListener, which is
 * held weakly. The attribute name is the prefix the parser returns for id -200, followed by "id".
 * ShapeHandler dispatches its imagedata children here.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ImageDataHandler extends UnexpectedElementHandler {
    public ImageDataHandler(ImageListener listener) {
        super(-5, "imagedata");

        if (listener != null)
            mListener = new WeakReference<ImageListener>(listener);
    }

    protected WeakReference<ImageListener> mListener;

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {
        super.onStart(qName, atts, encounteredIn);
        String prefixStr = encounteredIn.findPrefixById(-200).getPrefix();
        String id = atts.getValue(prefixStr + "id");
        // Without that attribute the listener is not called.
        if (id != null) {
            ImageListener listener = mListener.get();
            listener.setImageId(id);
        }
    }
}
