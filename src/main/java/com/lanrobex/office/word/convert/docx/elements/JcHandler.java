/*
 * Maps the val of a jc element to an alignment IntProperty and passes it to a JcTarget held
 * weakly; if the target has been cleared, the element is skipped.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Maps the jc val to an alignment code: left (start) 0, center 1, right (end) 2, both 3, distribute 4.
 */
public final class JcHandler extends UnexpectedElementHandler
{
	protected WeakReference target;

	public JcHandler(final JcTarget jcTarget) {
		super("jc");
		this.target = new WeakReference(jcTarget);
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		final JcTarget jcTarget = (JcTarget) this.target.get();
		if (jcTarget != null) {
			final String attribute = this
					.getAttribute(attributes, "val", xmlPartParser);
			//左
			if (attribute.compareTo("left") == 0 || attribute.equals("start")) {
				jcTarget.setAlignment(IntProperty.valueOf(0));
			}
			//中
			if (attribute.compareTo("center") == 0) {
				jcTarget.setAlignment(IntProperty.valueOf(1));
			}
			//右
			if (attribute.compareTo("right") == 0 || attribute.equals("end")) {
				jcTarget.setAlignment(IntProperty.valueOf(2));
			}
			//均分
			if (attribute.compareTo("both") == 0) {
				jcTarget.setAlignment(IntProperty.valueOf(3));
			}
			if (attribute.compareTo("distribute") == 0) {
				jcTarget.setAlignment(IntProperty.valueOf(4));
			}
		}
	}
}
