/*
 * Reads each style element of the styles part into a model Style picked by its type attribute, and
 * routes nested pPr, rPr, tblPr, trPr, tcPr and tblStylePr blocks to sub-handlers that call back
 * into this object through the sink and listener interfaces. Simple child elements such as name,
 * basedOn or semiHidden are handled inline and their content is skipped. Each finished style is
 * buffered with its raw styleId, basedOn, next and link strings. addStyles must run after the part
 * has been read so that references to styles appearing later in the part can resolve.
 */
package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.LookupElementHandler;
import com.lanrobex.office.word.convert.docx.elements.CellPropertiesHandler;
import com.lanrobex.office.word.convert.docx.elements.CellPropertiesListener;
import com.lanrobex.office.word.convert.docx.elements.ParagraphElement;
import com.lanrobex.office.word.convert.docx.elements.ParagraphPropertiesSink;
import com.lanrobex.office.word.convert.docx.elements.RowPropsHandler;
import com.lanrobex.office.word.convert.docx.elements.RowPropsSink;
import com.lanrobex.office.word.convert.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.convert.docx.elements.SpanPropertiesListener;
import com.lanrobex.office.word.convert.docx.elements.TablePropsHandler;
import com.lanrobex.office.word.convert.docx.elements.TablePropsSink;
import com.lanrobex.office.word.convert.docx.styles.ConditionalTableStyle;
import com.lanrobex.office.word.convert.docx.styles.TableStyleListener;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.style.NumberingStyle;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.TableStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Reads each <code>style</code> of the styles part into a model Style. The styles are added to
 * the model when the part ends ({@link #addStyles}), after which basedOn, next and link are
 * resolved and {@link #getStyleIndex} maps a styleId to its model index.
 */
public final class StyleHandler extends LookupElementHandler implements ParagraphPropertiesSink,
		SpanPropertiesListener, TablePropsSink, RowPropsSink, CellPropertiesListener, TableStyleListener {
	protected WeakReference<DocxReaderContext> contextRef;
	/**
	 * The style being read; the sink callbacks write into it, so they only make sense between
	 * onStart and onElementEnd.
	 */
	protected Style style;
	/**
	 * Raw reference strings of the current style, reset in onStart so that a style without basedOn
	 * does not keep the previous style's value.
	 */
	protected String styleId, basedOn, next, link;
	/**
	 * Parallel lists: entry i of references is {styleId, basedOn, next, link} for entry i of
	 * styles.
	 */
	protected ArrayList styles = new ArrayList();
	protected ArrayList references = new ArrayList();
	/**
	 * styleId to the index returned by editor.addStyle; addStyles does not clear it, so lookups
	 * still work after the buffers are emptied.
	 */
	protected HashMap<String, Integer> indexes = new HashMap<String, Integer>();

	public StyleHandler(DocxReaderContext context) {
		super("style");
		contextRef = new WeakReference<DocxReaderContext>(context);
		// Keyed by element name; each sub-handler reports back to this handler.
		handlers = new HashMap();
		handlers.put("pPr", new ParagraphElement(this, context));
		handlers.put("rPr", new RunPropertiesParser(this, context));
		handlers.put("tblPr", new TablePropsHandler(this, context));
		handlers.put("trPr", new RowPropsHandler(this));
		handlers.put("tcPr", new CellPropertiesHandler(this, context));
		handlers.put("tblStylePr", new ConditionalTableStyle(this, context));
		context.setStyleHandler(this);
	}

	/**
	 * The model index of a styleId, or -1.
	 */
	public final int getStyleIndex(String id) {
		// Both a null id and an id that was never added give -1.
		Integer index = id == null ? null : indexes.get(id);
		return index == null ? -1 : index.intValue();
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attributes, parser);
		// Any other type, including a missing type attribute, gives a ParagraphStyle.
		String type = getAttribute(attributes, "type", parser);
		if ("character".equals(type)) {
			style = new SpanStyle();
		} else if ("table".equals(type)) {
			style = new TableStyle();
		} else if ("numbering".equals(type)) {
			style = new NumberingStyle();
		} else {
			style = new ParagraphStyle();
		}
		styleId = getAttribute(attributes, "styleId", parser);
		String flag = getAttribute(attributes, "default", parser);
		// An absent attribute means false.
		style.setDefault(flag != null && BooleanAttribute.parseBoolean(flag));
		flag = getAttribute(attributes, "customStyle", parser);
		style.setCustomStyle(flag != null && BooleanAttribute.parseBoolean(flag));
		basedOn = next = link = null;
	}

	@Override
	public final void startElement(XmlPartParser parser, String qualifiedName, Attributes attributes)
			throws OOXMLException {
		String name = resolveName(qualifiedName, parser);
		String val = getAttribute(attributes, "val", parser);
		// An element without val counts as on, so an empty semiHidden sets true; only a val that
		// parses as false turns the flag off.
		boolean on = val == null || BooleanAttribute.parseBoolean(val);
		if (name.equals("name")) {
			style.setName(val);
		} else if (name.equals("basedOn")) {
			basedOn = val;
		} else if (name.equals("next")) {
			next = val;
		} else if (name.equals("link")) {
			link = val;
		} else if (name.equals("uiPriority") && val != null) {
			// A uiPriority without val skips this branch, matches nothing else and goes to
			// super.startElement; a non-numeric val makes Integer.parseInt throw
			// NumberFormatException.
			style.setPriority(Integer.parseInt(val));
		} else if (name.equals("semiHidden")) {
			style.setSemiHidden(on);
		} else if (name.equals("unhideWhenUsed")) {
			style.setUnhideWhenUsed(on);
		} else if (name.equals("qFormat")) {
			style.setQFormat(on);
		} else if (name.equals("hidden")) {
			style.setHidden(on);
		} else if (name.equals("locked")) {
			style.setLocked(on);
		} else {
			// Returning here, without skip mode, lets the sub-handler for pPr, rPr and the others
			// receive the element's children.
			super.startElement(parser, qualifiedName, attributes);
			return;
		}
		// Every branch above has already taken all it needs from the attributes, so the element's
		// content is skipped.
		parser.enterSkipMode();
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		// A style with no name element takes its styleId, which may itself be null.
		if (style.getName() == null) {
			style.setName(styleId);
		}
		styles.add(style);
		// Added in the same order as styles so the two lists stay aligned.
		references.add(new String[] { styleId, basedOn, next, link });
	}

	/**
	 * Adds the styles read so far to the model and resolves their references.
	 */
	public final void addStyles(DocumentEditor editor) {
		// Every id is recorded before any reference is resolved, so a basedOn naming a style that
		// comes later still resolves; with a duplicate styleId the later style's index wins.
		for (int i = 0; i < styles.size(); i++) {
			String id = ((String[]) references.get(i))[0];
			int index = editor.addStyle((Style) styles.get(i));
			if (id != null) {
				indexes.put(id, Integer.valueOf(index));
			}
		}
		for (int i = 0; i < styles.size(); i++) {
			Style s = (Style) styles.get(i);
			String[] refs = (String[]) references.get(i);
			// An unknown or missing basedOn becomes -1.
			s.setBaseId(getStyleIndex(refs[1]));
			// next applies only to paragraph styles and link only to span styles; for other kinds
			// those references are dropped.
			if (s instanceof ParagraphStyle) {
				((ParagraphStyle) s).setNextId(getStyleIndex(refs[2]));
			}
			if (s instanceof SpanStyle) {
				((SpanStyle) s).setLinkStyleId(getStyleIndex(refs[3]));
			}
		}
		// The buffers are emptied so a later call adds only styles read since this one.
		styles.clear();
		references.clear();
	}

	@Override
	public final void applyProperties(ParagraphProperties paragraphProperties,
			SpanProperties spanProperties, SectionProperties sectionProperties) {
		// A span style ignores paragraph properties, and the span and section arguments are not
		// used here.
		if (style instanceof ParagraphStyle) {
			((ParagraphStyle) style).setParagraphProperties(paragraphProperties);
		} else if (style instanceof NumberingStyle) {
			((NumberingStyle) style).setParagraphProperties(paragraphProperties);
		} else if (style instanceof TableStyle) {
			// Outside a tblStylePr block, a table style's properties go into its whole-table
			// format.
			tableFormat().setParagraphProperties(paragraphProperties);
		}
	}

	@Override
	public final void accept(SpanProperties spanProperties) {
		if (style instanceof SpanStyle) {
			((SpanStyle) style).setSpanProperties(spanProperties);
		} else if (style instanceof TableStyle) {
			tableFormat().setSpanProperties(spanProperties);
		}
	}

	@Override
	public final void setTableProperties(TableProperties properties) {
		if (style instanceof TableStyle) {
			tableFormat().setTableProperties(properties);
		}
	}

	@Override
	public final void setRowProperties(TableRowProperties props) {
		if (style instanceof TableStyle) {
			tableFormat().setRowProperties(props);
		}
	}

	@Override
	public final void applyCellProperties(CellProperties props) {
		if (style instanceof TableStyle) {
			tableFormat().setCellProperties(props);
		}
	}

	/**
	 * Precondition: style is a TableStyle, which every caller checks first. The format is created
	 * on first use, so pPr, rPr, tblPr, trPr and tcPr all fill the same object.
	 */
	private TableStyle.TableFormat tableFormat() {
		TableStyle table = (TableStyle) style;
		if (table.getWholeTableFormat() == null) {
			table.setWholeTableFormat(new TableStyle.TableFormat());
		}
		return table.getWholeTableFormat();
	}

	/**
	 * A tblStylePr block, stored under its type.
	 */
	@Override
	public final void accept(TableStyle.TableFormat format, String type) {
		// A null type, or a type matching none of the names below, leaves the style unchanged.
		if (!(style instanceof TableStyle) || type == null) {
			return;
		}
		TableStyle table = (TableStyle) style;
		// wholeTable goes to a separate conditional format, not to the one that tableFormat()
		// fills.
		if (type.equals("wholeTable")) {
			table.setWholeTableCondFormat(format);
		} else if (type.equals("firstRow")) {
			table.setFirstRowFormat(format);
		} else if (type.equals("lastRow")) {
			table.setLastRowFormat(format);
		} else if (type.equals("firstCol")) {
			table.setFirstColumnFormat(format);
		} else if (type.equals("lastCol")) {
			table.setLastColumnFormat(format);
		} else if (type.equals("band1Vert")) {
			table.setOddColumnFormat(format);
		} else if (type.equals("band2Vert")) {
			table.setEvenColumnFormat(format);
		} else if (type.equals("band1Horz")) {
			table.setOddRowFormat(format);
		} else if (type.equals("band2Horz")) {
			table.setEvenRowFormat(format);
		} else if (type.equals("neCell")) {
			// Corner cells take indexes 0 to 3 in the order ne, nw, se, sw.
			table.setCellFormat(0, format);
		} else if (type.equals("nwCell")) {
			table.setCellFormat(1, format);
		} else if (type.equals("seCell")) {
			table.setCellFormat(2, format);
		} else if (type.equals("swCell")) {
			table.setCellFormat(3, format);
		}
	}
}
