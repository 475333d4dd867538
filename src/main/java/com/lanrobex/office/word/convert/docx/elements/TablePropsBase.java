/*
 * Reads the table-level property elements shared by tblPr and tblPrEx into a fresh TableProperties
 * per element, and hands it to the parent TablePropsSink when the element ends. Each child matcher
 * routes one element name to a handler. That handler either calls back into this object (width,
 * jc, borders, shading, layout) or into a helper holder for cell spacing, indentation or cell
 * margins, and the helper then writes into props. TablePropsHandler extends the children array
 * built here. Every callback assumes onStart has already created props.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TablePropsBase extends CompositeElementHandler implements
		JcTarget, ShadingListener, TableLayoutSink, WidthListener, BorderListener {
	/**
	 * The tblPrEx form. The assert runs only after the full constructor has used the parent, and
	 * only when assertions are enabled.
	 */
	public TablePropsBase(TablePropsSink parent, DocxReaderContext context) {
		this("tblPrEx", parent, context);
		assert (parent != null);
	}

	public TablePropsBase(String name, TablePropsSink parent, DocxReaderContext context) {
		super(name);
		// With a null parent, neither children nor helper handlers are built. With a non-null
		// parent the context must be non-null, because the tblBorders and shd children read it
		// here.
		if (parent != null) {
			parentRef = new WeakReference<TablePropsSink>(parent);
			if (context != null)
				documentRef = new WeakReference<DocxReaderContext>(context);

			// Each helper holds this object as its target, so the values it receives end up in the
			// same props.
			cellSpacingHandler = new CellSpacingHandler(this);
			indentHandler = new TableIndentHandler(this);
			cellMarginHandler = new TableCellMarginHandler(this);

			// tblW reports to this object's applyWidth. tblCellSpacing and tblInd use the same
			// WidthElementHandler type but report to the helper holders, so their widths land
			// under different ids.
			children = new AbstractMatcher[] {
					new HighlightElement("tblW", new WidthElementHandler(this)),
					new HighlightElement("jc", new JcHandler(this)),
					new HighlightElement("tblCellSpacing",
							new WidthElementHandler(cellSpacingHandler)),
					new HighlightElement("tblInd",
							new WidthElementHandler(indentHandler)),
					new HighlightElement("tblBorders", new TableBordersHandler(
							this, ((DocxReaderContext) documentRef.get()).getBorderContext())),
					new HighlightElement("shd", new ShadingElementHandler(this, ((DocxReaderContext) documentRef.get())
							.getBorderContext())),
					new HighlightElement("tblLayout", new TableLayoutHandler(this)),
					new HighlightElement("tblCellMar", new BorderSideHandler(this.cellMarginHandler,
							"tblCellMar")), };
		}
	}

	/**
	 * Hands over the props that the children filled. A new object is made at the next onStart, so
	 * the sink keeps this instance.
	 */
	@Override
	protected final void onElementEnd(XmlPartParser xmlParser) {
		((TablePropsSink) parentRef.get()).setTableProperties(props);
	}

	/**
	 * 表格总宽度
	 */
	@Override
	public final void applyWidth(WidthProperty width, String type) {
		// The type argument is ignored, and the width is always stored under the overall table
		// width id.
		props.setProperty(1000, width);
	}

	@Override
	public final void onStart(String qName, Attributes attributes, XmlPartParser xmlParser)
			throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);
		// A new object per element, so properties from an earlier table do not leak into this one.
		props = new TableProperties();
	}

	@Override
	public final void addBorder(String type, BorderProperty border) {
		// Only these six side names are recognised, and any other name leaves props unchanged.
		// Example: "insideV" stores the border under 1012, and "start" stores nothing.
		if (type.compareTo("top") == 0) {
			props.setProperty(1007, border);
		} else if (type.compareTo("bottom") == 0) {
			props.setProperty(1008, border);
		}
		if (type.compareTo("left") == 0) {
			props.setProperty(1009, border);
		}
		if (type.compareTo("right") == 0) {
			props.setProperty(1010, border);
		}
		if (type.compareTo("insideH") == 0) {
			props.setProperty(1011, border);
		}
		if (type.compareTo("insideV") == 0) {
			props.setProperty(1012, border);
		}
	}

	/**
	 * 表格对齐方式
	 */
	@Override
	public final void setAlignment(IntProperty alignment) {
		props.setProperty(1013, alignment);
	}

	@Override
	public final void setColor(ColorProperty color) {
		// Receives the shading color from the shd child handler.
		props.setProperty(1014, color);
	}

	@Override
	public final void setFillColor(ColorProperty color) {
		// Receives the shading fill color from the shd child handler.
		props.setProperty(1015, color);
	}

	@Override
	public final void setPattern(IntProperty pattern) {
		// Receives the shading pattern from the shd child handler.
		props.setProperty(1016, pattern);
	}

	@Override
	public final void setLayoutType(IntProperty type) {
		// Receives 0 for autofit or 1 for fixed from TableLayoutHandler.
		props.setProperty(1018, type);
	}

	/**
	 * Replaced at each onStart and handed to the parent at each element end.
	 */
	protected TableProperties props;
	/**
	 * Set only when the constructor got a non-null parent. onElementEnd needs it.
	 */
	protected WeakReference parentRef;
	/**
	 * Set only when both the parent and the context were non-null. TablePropsHandler.setStyle
	 * reads it as well.
	 */
	protected WeakReference documentRef;
	/**
	 * Null when no parent was given, because the helpers are built only together with the
	 * children.
	 */
	protected CellSpacingHandler cellSpacingHandler;
	protected TableIndentHandler indentHandler;
	protected TableCellMarginHandler cellMarginHandler;
}
