package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.OOXML.AbstractMatcher;

/**
 * tblPr
 *
 */
public final class TablePropsHandler extends TablePropsBase implements
		TableStyleSink {
	public TablePropsHandler(TablePropsSink parent, DocxReaderContext document) {
		super("tblPr", parent, document);

		// The parent must be non-null, since the shared children are only built then. tblStyle and
		// bidiVisual are placed ahead of the copied shared children.
		AbstractMatcher[] m = new AbstractMatcher[this.children.length + 2];
		m[0] = new HighlightElement("tblStyle", new TableStyleHandler(this));
		m[1] = new HighlightElement("bidiVisual", new StringBuilderHandler(
				"bidiVisual", new BidiVisualHandler(this)));
		System.arraycopy(this.children, 0, m, 2, this.children.length);
		this.children = m;
	}

	@Override
	public final void setStyle(String style) {
		// A style name with no index (-1) leaves property 0 unset.
		int id = ((DocxReaderContext) documentRef.get()).getStyleIndexByName(style);
		if (id != -1)
			props.setProperty(0, IntProperty.valueOf(id));
	}
}
