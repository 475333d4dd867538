/*
 * Parses the indentation attributes of an ind element, each as an IntegerAttribute, and calls the
 * matching IndentTarget setter for each attribute present. The target is held weakly, and the
 * element is skipped if the target has been cleared.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Reads the left (or start), right (or end), hanging and firstLine attributes of ind into an
 * IndentTarget. An absent attribute leaves that value unset.
 */
public final class IndentHandler extends UnexpectedElementHandler
{
	protected WeakReference owner;

	public IndentHandler(final IndentTarget indentTarget) {
		super("ind");
		if (indentTarget != null) {
			this.owner = new WeakReference(indentTarget);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		final IndentTarget indentTarget = (IndentTarget) this.owner.get();
		if (indentTarget != null) {
			// Attribute names are looked up in qualified form, so with a prefix of "w:" the keys
			// are "w:left", "w:start" and so on.
			final String prefix = xmlPartParser.findPrefixById(-1).getPrefix();
			// One IntegerAttribute is reused for all four values; each setFromString overwrites it
			// before getValue is read, so no value leaks into the next.
			final IntegerAttribute integerAttribute = new IntegerAttribute();
			final String string = String.valueOf(prefix) + "left";
			//缩进左
			// start and end are the bidi-neutral names of left and right (ISO/IEC 29500)
			final String value = attributes.getValue(string) != null ? attributes.getValue(string)
					: attributes.getValue(prefix + "start");
			if (value != null) {
				integerAttribute.setFromString(value);
				indentTarget.setLeft(IntProperty.valueOf((int) integerAttribute
						.getValue()));
			}
			//缩进右
			final String value2 = attributes.getValue(String.valueOf(prefix)
					+ "right") != null ? attributes.getValue(prefix + "right") : attributes.getValue(prefix + "end");
			if (value2 != null) {
				integerAttribute.setFromString(value2);
				indentTarget.setRight(IntProperty
						.valueOf((int) integerAttribute.getValue()));
			}
			final String value3 = attributes.getValue(String.valueOf(prefix)
					+ "hanging");
			if (value3 != null) {
				integerAttribute.setFromString(value3);
				// hanging is stored negated: hanging="360" becomes -360, while firstLine="360" is
				// stored as +360.
				indentTarget.setHanging(IntProperty
						.valueOf(-(int) integerAttribute.getValue()));
			}
			final String value4 = attributes.getValue(String.valueOf(prefix)
					+ "firstLine");
			if (value4 != null) {
				integerAttribute.setFromString(value4);
				indentTarget.setFirstLine(IntProperty
						.valueOf((int) integerAttribute.getValue()));
			}
		}
	}
}
