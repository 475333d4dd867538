/*
 * Gathers the ilvl and numId children of a numPr element and reports them together. onStart resets
 * both to 0, the child handlers fill the fields as the children are parsed, and onElementEnd
 * passes (ilvl, numId) to the NumPrTarget if it is still reachable.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class NumPrHandler extends CompositeElementHandler
{
    protected WeakReference target;
    /**
     * Written by IlvlHandler during parsing and left at 0 when numPr has no ilvl child, so a numPr
     * whose only child is numId 5 reports (0, 5).
     */
    protected int ilvl;
    protected int numId;
    
    public NumPrHandler(final NumPrTarget numPrTarget) {
        super("numPr");
        if (numPrTarget != null) {
            this.target = new WeakReference(numPrTarget);
        }
        this.children = new AbstractMatcher[] { new HighlightElement("ilvl", new TextHandler("ilvl", new IlvlHandler(this))), new HighlightElement("numId", new TextHandler("numId", new NumIdHandler(this))) };
    }
    
    @Override
    public final void onElementEnd(final XmlPartParser xmlPartParser) {
        if (this.target.get() != null) {
            ((NumPrTarget)this.target.get()).setLevelAndId(this.ilvl, this.numId);
        }
    }
    
    @Override
    public final void onStart(final String s, final Attributes attributes, final XmlPartParser xmlPartParser) throws OOXMLException {
        super.onStart(s, attributes, xmlPartParser);
        this.ilvl = 0;
        this.numId = 0;
    }
}
