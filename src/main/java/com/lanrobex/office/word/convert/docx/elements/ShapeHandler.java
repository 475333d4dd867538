/*
 * Handles a shape element and looks only at its imagedata children. startElement strips the prefix
 * registered under id -5 from each child's name. It dispatches imagedata to the ImageDataHandler
 * built in the constructor and tells the parser to skip any other child. This is how an image id
 * reaches the ImageListener passed in.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public final class ShapeHandler extends NamedElementHandler {

    public ShapeHandler(ImageListener listener) {
        super(-5, "shape");
        imageDataHandler = new ImageDataHandler(listener);
    }

    protected ImageDataHandler imageDataHandler;

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {
        super.onStart(qName, atts, encounteredIn);
    }

    @Override
    public final void startElement(XmlPartParser encounteredIn,
                                   String qName,
                                   Attributes atts)
            throws OOXMLException {
        // The same ImageDataHandler instance is reused for every imagedata child of this handler.
        String stripped = stripPrefix(qName, encounteredIn.findPrefixById(-5));

        // Skip mode is entered for any other child name, so its content does not reach this
        // handler.
        if (stripped.compareTo("imagedata") == 0)
            dispatch(this.imageDataHandler, encounteredIn, qName, atts);
        else
            encounteredIn.enterSkipMode();
    }
}
