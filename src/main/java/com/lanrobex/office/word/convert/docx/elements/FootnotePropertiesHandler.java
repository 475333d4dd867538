/*
 * Collects note numbering settings from a properties element into four int fields and reports them
 * as one NoteDefinitionProperty when the element ends. onStart first resets the fields to
 * defaults, picked by whether the element is footnotePr. The pos, numFmt, numStart and numRestart
 * children then overwrite them: pos and numRestart through helpers that write the fields directly,
 * numFmt through applyIntProperty, and numStart through NoteStartHandler.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.NoteDefinitionProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class FootnotePropertiesHandler extends CompositeElementHandler implements IntPropertySink, TextListener {

    /**
     * localName is the element this instance matches; the default values depend on the name
     * actually met in onStart.
     */
    public FootnotePropertiesHandler(String localName, FootnotePropertiesListener listener) {
        super(localName);

        if (listener != null)
            this.listener = new WeakReference<FootnotePropertiesListener>(listener);

        this.children = new AbstractMatcher[]{
                new HighlightElement("pos", new ValueHandler("pos", new NotePositionHandler(this))),
                new HighlightElement("numFmt", new NumberFormatParser("numFmt", this)),
                new HighlightElement("numStart", new TextHandler("numStart", new NoteStartHandler(this))),
                new HighlightElement("numRestart", new ValueHandler("numRestart", new NoteRestartHandler(this)))
        };

    }


    /**
     * These hold codes rather than strings. position runs 0 to 3 (pageBottom to docEnd), and
     * restart runs 0 to 2 (continuous, eachSect, eachPage).
     */
    protected int numFormat;
    protected int position;
    protected int start;
    protected int restart;

    protected WeakReference<FootnotePropertiesListener> listener;

    @Override
    protected final void onElementEnd(XmlPartParser encounteredIn) throws OOXMLException {
        super.onElementEnd(encounteredIn);
        FootnotePropertiesListener listener = this.listener.get();
        // The constructor takes position, numFormat, start and restart in that order, which
        // differs from the order the fields are declared in.
        listener.setNoteDefinition(new NoteDefinitionProperty(position, numFormat, start, restart));
    }

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {

        super.onStart(qName, atts, encounteredIn);

        // The name without its prefix. Any other element name gets the second set of defaults.
        boolean isFootnote = (resolveName(qName, encounteredIn).compareTo("footnotePr") == 0);

        // For footnotePr, position and numFormat both start at 0 (position 0 is pageBottom). For
        // any other name, both start at 3 (position 3 is docEnd).
        if (isFootnote) {
            position = 0;
            numFormat = 0;
        } else {
            numFormat = 3;
            position = 3;
        }

        // Numbering starts at 1 and restart starts at 0, which is continuous. These defaults are
        // used for both kinds of element.
        start = 1;
        restart = 0;
    }

    @Override
    public final void applyIntProperty(IntProperty value) {
        // The numFmt child's parser reports its value here, replacing the default set in onStart.
        numFormat = value.getValue();
    }

    @Override
    public final void acceptText(IntegerAttribute value) {
        // The attribute's value is cast to Integer, so it must hold one.
        start = (Integer) value.getValue();
    }

}
