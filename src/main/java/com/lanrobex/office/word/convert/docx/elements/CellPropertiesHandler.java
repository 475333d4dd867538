/*
 * Builds one CellProperties object for each tcPr element. onStart creates a fresh object, and the
 * child handlers registered in the constructor then write into it. Width, border, shading and
 * integer values arrive through this class's listener methods, while the gridSpan, vMerge and
 * vAlign helpers set mCellProperties directly. onElementEnd hands the finished object to the
 * CellPropertiesListener. Every value is stored under a numeric property id in the 500 range.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

// the listener is handed the collected cell properties when the element ends

public final class CellPropertiesHandler extends CompositeElementHandler implements IntValueSink, ShadingListener, WidthListener, BorderListener {

    /**
     * The document supplies the border context that is given to the tcBorders and shd child
     * handlers.
     */
    public CellPropertiesHandler(CellPropertiesListener listener, DocxReaderContext document) {
        super("tcPr");

        if (document != null)
            mDocumentReference = new WeakReference<DocxReaderContext>(document);

        if (listener != null)
            mListener = new WeakReference<CellPropertiesListener>(listener);

        // Margins are kept apart from the other cell properties: the tcMar element is read by a
        // BorderSideHandler that reports each side to this margin handler.
        mCellMarginHandler = new CellMarginHandler(this);

        // Each matcher pairs a local element name with the handler that processes it; names
        // without a matcher here are not handled by this class.
        this.children = new AbstractMatcher[]{
                new HighlightElement("cnfStyle", new CnfStyleHandler(this)),
                new HighlightElement("tcW", new WidthElementHandler(this, "tcW")),
                new HighlightElement("gridSpan", new TextHandler("gridSpan", new GridSpanHandler(this))),
                new HighlightElement("vMerge", new ValueHandler("vMerge", new VerticalMergeHandler(this))),
                new HighlightElement("tcBorders", new TableBordersHandler(this, document.getBorderContext())),
                new HighlightElement("shd", new ShadingElementHandler(this, document.getBorderContext())),
                new HighlightElement("tcMar", new BorderSideHandler(mCellMarginHandler, "tcMar")),
                new HighlightElement("vAlign", new ValueHandler("vAlign", new VerticalAlignHandler(this)))
        };
    }

    protected CellMarginHandler mCellMarginHandler;

    /**
     * Replaced in every onStart, so the child handlers must only run between onStart and
     * onElementEnd. Before the first onStart it is null.
     */
    protected CellProperties mCellProperties;

    protected WeakReference<DocxReaderContext> mDocumentReference;

    protected WeakReference<CellPropertiesListener> mListener;

    @Override
    public final void applyWidth(WidthProperty width, String name) {
        // Only the tcW handler reports to this listener (margins go to mCellMarginHandler), so the
        // name is not needed to pick a slot; the width always lands under 503.
        mCellProperties.setProperty(503, width);
    }

    @Override
    public final void onStart(String uri, Attributes attrs, XmlPartParser parser)
            throws OOXMLException {

        super.onStart(uri, attrs, parser);
        // A new object is created for each element, so one cell's properties never carry over into
        // the next. The listener keeps the object it received earlier.
        mCellProperties = new CellProperties();
    }

    @Override
    protected final void onElementEnd(XmlPartParser parser) {
        CellPropertiesListener listener = mListener.get();
        // The whole object is handed over at the end, so the listener sees every child's value at
        // once.
        listener.applyCellProperties(mCellProperties);
    }

    /**
     * Maps a border side name to its property id. For example, "insideV" gives 513, and the
     * diagonals "tl2br" and "tr2bl" give 520 and 521.
     */
    @Override
    public final void addBorder(String borderName, BorderProperty border) {

        // Zero marks "no name matched". An unrecognized side name reaches the explicit
        // AssertionError, which is thrown whether or not Java assertions are enabled.
        int borderId = 0;

        if (borderName.compareTo("top") == 0) {
            borderId = 508;
        } else if (borderName.compareTo("bottom") == 0) {
            borderId = 509;
        } else if (borderName.compareTo("left") == 0) {
            borderId = 510;
        } else if (borderName.compareTo("right") == 0) {
            borderId = 511;
        } else if (borderName.compareTo("insideH") == 0) {
            borderId = 512;
        } else if (borderName.compareTo("insideV") == 0) {
            borderId = 513;
        } else if (borderName.compareTo("tl2br") == 0) {
            borderId = 520;
        } else if (borderName.compareTo("tr2bl") == 0) {
            borderId = 521;
        }

        if (borderId == 0)
            throw new AssertionError();

        mCellProperties.setProperty(borderId, border);
    }

    @Override
    public final void setIntValue(int value) {
        // The integer value is stored under 518.
        mCellProperties.setProperty(518, IntProperty.valueOf(value));
    }

    @Override
    public final void setColor(ColorProperty value) {
        // The shading color is stored under 515, the fill under 516 and the pattern under 517.
        mCellProperties.setProperty(515, value);
    }

    @Override
    public final void setFillColor(ColorProperty value) {
        mCellProperties.setProperty(516, value);
    }

    @Override
    public final void setPattern(IntProperty value) {
        mCellProperties.setProperty(517, value);
    }
}
