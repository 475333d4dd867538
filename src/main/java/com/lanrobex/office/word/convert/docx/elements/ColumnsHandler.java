/*
 * Reads a cols element into a SectionColumnsSink. onStart sends each of the space, num, sep and
 * equalWidth attributes that is present to its own sink setter, then starts an empty column list.
 * startElement adds one ColumnElement per col child, and onElementEnd passes a non-empty list to
 * the sink as a ColumnsProperty. onStart must run before startElement, because it creates the
 * list.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.RootHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.docmodel.properties.ColumnElement;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class ColumnsHandler extends RootHandler {
	/**
	 * Raw list of ColumnElement, created anew in every onStart so that columns never carry over
	 * from one cols element to the next.
	 */
	protected ArrayList columnList;
	protected SectionColumnsSink sectionColumns;

	public ColumnsHandler(SectionColumnsSink s) {
		super("cols", (byte) 0);
		sectionColumns = s;
	}

	@Override
	protected final void onElementEnd(XmlPartParser helper)
			throws OOXMLException {
		super.onElementEnd(helper);
		// A cols element with no col children sets no ColumnsProperty; only its attribute values
		// reach the sink.
		if (columnList.size() > 0) {
			ColumnsProperty property = new ColumnsProperty(columnList);
			sectionColumns.setColumns(property);
		}
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser helper) throws OOXMLException {
		super.onStart(localName, attributes, helper);

		IntegerAttribute integerAttribute;
		integerAttribute = new IntegerAttribute();

		// Each attribute name is built as the prefix registered for id -1 followed by the local
		// name.
		String prefix = helper.findPrefixById(-1).getPrefix();

		String space = attributes
				.getValue(String.valueOf(prefix).concat("space"));
		if (space != null) {
			integerAttribute.setFromString(space);
			sectionColumns.setColumnSpace(((Integer) integerAttribute
					.getValue()).intValue());
		}
		space = attributes.getValue(String.valueOf(prefix).concat("num"));
		if (space != null) {
			integerAttribute.setFromString(space);
			sectionColumns.setColumnCount(((Integer) integerAttribute
					.getValue()).intValue());
		}
		space = attributes.getValue(String.valueOf(prefix).concat("sep"));
		if (space != null) {
			BooleanAttribute booleanAttribute = new BooleanAttribute();
			booleanAttribute.setFromString(space);
			sectionColumns.setColumnSeparator(((Boolean) booleanAttribute
					.getValue()).booleanValue());
		}
		space = attributes.getValue(
				String.valueOf(prefix).concat("equalWidth")); //$NON-NLS-1$
		if (space != null) {
			boolean equalWidth = BooleanAttribute.parseBoolean(space);
			sectionColumns.setEqualWidth(equalWidth);
		}
		columnList = new ArrayList();
	}

	@Override
	public final void startElement(XmlPartParser helper, String localName,
			Attributes attributes) {

		String resolved = resolveName(localName, helper);
		if (resolved.compareTo("col") == 0) {
			// A col without w gets width -1, and one without space gets spacing 0. Integer.decode
			// also accepts hex forms such as "0x2D0" (720) and throws NumberFormatException on
			// text that is not a number.
			String space = getAttribute(attributes, "w", helper);
			final int w = (space != null) ? Integer.decode(space).intValue()
					: -1;

			space = getAttribute(attributes, "space", helper);
			final int s = (space != null) ? Integer.decode(space).intValue()
					: 0;

			ColumnElement column = new ColumnElement(w, s);
			columnList.add(column);
		}
		// Skip mode is entered for every child, col or not, so nothing nested below a child is
		// handled.
		helper.enterSkipMode();
	}
}
