/*
 * Handles one num element, which ties a numbering instance id to an abstract definition and to
 * optional per-level overrides. onStart creates a ListProperties and registers it with the reader
 * context under numId. Child elements are dispatched by name either to a text handler for
 * abstractNumId, which reports back through acceptText, or to a LvlOverrideElement, which reports
 * through applyLevelDefinition. Both callbacks write into the current listProps.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.OOXML.RootHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Element handler for num numbering definitions.
 */
public final class NumElement extends RootHandler implements
		LevelOverrideListener, TextListener {

	protected boolean closed;
	protected ListProperties listProps;
	protected TextHandler abstractNumIdRef;
	protected LvlOverrideElement lvlOverrideElement;
	protected WeakReference contextRef;

	/* LevelOverrideListener */

	@Override
	public void applyLevelDefinition(LvlDefinitionProperty level, int index) {
		// Each override lands in the per-level slot for its index; LvlOverrideElement only sends
		// indexes 0 to 8.
		if (index < 9)
			this.listProps.setProperty(ListProperties.LIST_PROPERTY_IDS[index], level);
	}

	/* TextListener */

	@Override
	public void acceptText(IntegerAttribute value) {
		// The abstractNumId value goes through the context's setColumnCount, and the int it
		// returns is what is stored under 800.
		final int listId = ((DocxReaderContext) this.contextRef.get())
				.setColumnCount(((Integer) value.getValue()).intValue());

		this.listProps.setProperty(800,
				IntProperty.valueOf(listId));
	}

	/* Overrides */

	@Override
	public void onStart(String pfxStr, Attributes atts, XmlPartParser xmlParser)
			throws OOXMLException {

		super.onStart(pfxStr, atts, xmlParser);
		this.closed = false;
		this.listProps = new ListProperties();

		// Exactly one attribute is accepted, and it must be numId; numId 3, for example, registers
		// the new properties under 3.
		if (atts.getLength() != 1)
			throw new OOXMLException();

		final String numId = this.getAttribute(atts, "numId", xmlParser);

		if (numId == null)
			throw new OOXMLException();

		try {
			final Integer numIdInt = new Integer(numId);
			final DocxReaderContext ctx = (DocxReaderContext) this.contextRef
					.get();
			ctx.setListLevel(this.listProps, numIdInt.intValue());
		} catch (NumberFormatException e) {
			throw new OOXMLException();
		}
	}

	@Override
	public void startElement(XmlPartParser xmlParser, String localName,
			Attributes atts) throws OOXMLException {
		// A child matches only when its name equals the default namespace prefix followed by
		// abstractNumId or lvlOverride; any other child throws.
		final String pfxString = xmlParser.findPrefixById(-1).getPrefix();

		if (this.closed)
			throw new OOXMLException();

		if (localName.compareTo(pfxString + "abstractNumId") == 0) {
			this.dispatch(this.abstractNumIdRef, xmlParser, localName, atts);
		} else if (localName.compareTo(pfxString + "lvlOverride") == 0) {
			this.dispatch(this.lvlOverrideElement, xmlParser, localName, atts);
		} else {
			throw new OOXMLException();
		}
	}

	public NumElement(DocxReaderContext context) {
		super("num", (byte) 0);

		if (context != null) {
			this.contextRef = new WeakReference(context);
		}

		this.abstractNumIdRef = new TextHandler("abstractNumId", this);
		this.lvlOverrideElement = new LvlOverrideElement(this,
				(DocxReaderContext) contextRef.get());

	}

}
