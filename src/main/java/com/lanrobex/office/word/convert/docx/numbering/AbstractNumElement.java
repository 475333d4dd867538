/*
 * Collects one abstract numbering definition into a ListProperties object. Child handlers for
 * multiLevelType, styleLink and numStyleLink write list-wide values into listProps. Each lvl child
 * reports its finished level back through applyLevel, which files it in the slot for its index.
 * The object is created fresh in onStart and, when the element carries a numeric abstractNumId,
 * registered with the reader context under that id.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Element handler for abstractNum.
 */
public final class AbstractNumElement extends CompositeElementHandler implements LevelListener {

	/**
	 * Index 2, for example, stores the level wrapped as a definition under LIST_PROPERTY_IDS[2];
	 * indexes of 9 or more are ignored.
	 */
	@Override
	public void applyLevel(LvlProperties level, int index) {
		if (index < 9)
			this.listProps.setProperty(ListProperties.LIST_PROPERTY_IDS[index],
					new LvlDefinitionProperty(level));
	}

	protected ListProperties listProps;
	/**
	 * The lvl child handler reads the context through this reference during construction, so it
	 * must be assigned before the child handlers.
	 */
	protected WeakReference contextRef;

	public AbstractNumElement(DocxReaderContext context) {
		super("abstractNum");

		if (context != null) {
			this.contextRef = new WeakReference(context);
		}

		// nsid, tmpl and name are matched but given no handler, so their values are not recorded.
		children = new AbstractMatcher[] {
				new HighlightElement("nsid", null),

				new HighlightElement("multiLevelType", new ValueHandler(
						"multiLevelType", new MultiLevelTypeHandler(this))),

				new HighlightElement("tmpl", null),
				new HighlightElement("name", null),

				new HighlightElement("styleLink", new ValueHandler("styleLink",
						new StyleLinkHandler(this))),

				new HighlightElement("numStyleLink", new ValueHandler(
						"numStyleLink", new NumStyleLinkHandler(this))),

				new HighlightElement("lvl", new LevelElement(this,
						(DocxReaderContext) this.contextRef.get())) };

	}

	/* Overrides */

	@Override
	public void onStart(String pfxStr, Attributes atts, XmlPartParser xmlParser)
			throws OOXMLException {

		super.onStart(pfxStr, atts, xmlParser);

		// A new object for each element keeps one definition's levels out of the next.
		this.listProps = new ListProperties();

		// The properties reach the context only when an abstractNumId attribute is present.
		// Otherwise children still fill them, but they are never handed over.
		if (atts.getLength() == 0)
			return;

		final String abstractNumStr = this.getAttribute(atts, "abstractNumId",
				xmlParser);

		if (abstractNumStr == null)
			return;

		try {
			final Integer abstractNumId = new Integer(abstractNumStr);
			final DocxReaderContext ctx = (DocxReaderContext) this.contextRef
					.get();
			ctx.setListProperties(this.listProps, abstractNumId.intValue());
		} catch (NumberFormatException e) {
			// A non-numeric id such as abc surfaces as a format error instead of a number
			// exception.
			throw new OOXMLException();
		}
	}

}
