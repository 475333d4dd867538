/*
 * Shared base for note reference elements: onStart reads the required id and the optional
 * customMarkFollows flag and passes both to the subclass's onEndnoteReference.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public abstract class NoteReferenceHandler extends UnexpectedElementHandler
{
	protected WeakReference listener;

	public NoteReferenceHandler(final String s, final ContentListener contentListener) {
		super(s);
		if (contentListener != null) {
			this.listener = new WeakReference(contentListener);
		}
	}

	public abstract void onEndnoteReference(String p0, boolean p1);

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		final String attribute = this
				.getAttribute(attributes, "id", xmlPartParser);
		//存在
		if (attribute != null) {
			final String attribute2 = this.getAttribute(attributes,
					"customMarkFollows", xmlPartParser);
			final BooleanAttribute booleanAttribute = new BooleanAttribute();
			booleanAttribute.setFromString(attribute2);
			// An absent customMarkFollows counts as false; when it is present, the value parsed by
			// BooleanAttribute is used.
			this.onEndnoteReference(
					attribute,
					(attribute2 == null) ? false : ((boolean) booleanAttribute
							.getValue()));
		} else {
			throw new OOXMLException();
		}
	}
}
