package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.LookupElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Handler of a table row (<code>tr</code>): trPr goes to the context as row properties, each
 * <code>tc</code> is read as block content with its tcPr, and the model ends the cell and the row
 * at their end tags.
 */
public final class TableRowHandler extends LookupElementHandler implements RowPropsSink {
	protected WeakReference<DocxReaderContext> documentRef;

	public TableRowHandler(DocxReaderContext document) {
		super("tr");
		documentRef = new WeakReference<DocxReaderContext>(document);
		handlers = new HashMap();
		handlers.put("trPr", new RowPropsHandler(this));
		handlers.put("tc", new CellHandler(document));
		handlers.put("bookmarkStart", new BookmarkStartHandler(document));
		handlers.put("bookmarkEnd", new BookmarkEndHandler(document));
	}

	@Override
	public final void setRowProperties(TableRowProperties props) {
		documentRef.get().setTableRowProperties(props);
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		documentRef.get().getDocumentModel().endRow();
	}

	/**
	 * One table cell: tcPr and block content. The cell's last paragraph is closed before the
	 * cell is ended.
	 */
	static final class CellHandler extends BlockContentBase implements CellPropertiesListener {
		CellHandler(DocxReaderContext document) {
			super("tc", document);
		}

		@Override
		protected final void addChildHandlers() {
			super.addChildHandlers();
			handlers.put("tcPr", new CellPropertiesHandler(this, documentRef.get()));
		}

		@Override
		public final void applyCellProperties(CellProperties props) {
			documentRef.get().setCellProperties(props);
		}

		@Override
		protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
			documentRef.get().getDocumentModel().endCell();
		}
	}
}
