/*
 * Parses graphicData and reports the picture id found inside it to a PictureSink when the element
 * ends. A pic child, matched in the namespace with id -1002, goes to a PictureHandler that is
 * given the shared StringProperty2 whose value is reported; every other child is skipped.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.StringProperty2;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class GraphicDataHandler extends NamedElementHandler {

	public GraphicDataHandler(PictureSink sink) {
		super(-1000, "graphicData");
		picture = new StringProperty2();
		pictureHandler = new PictureHandler(picture);
		if (sink != null) {
			owner = new WeakReference(sink);
		}
	}

	/**
	 * Holds the sink only weakly; it stays null when no sink was given, and then nothing is
	 * reported.
	 */
	protected WeakReference owner;
	protected StringProperty2 picture;
	protected PictureHandler pictureHandler;

	@Override
	protected final void onElementEnd(XmlPartParser parser)
			throws OOXMLException {
		super.onElementEnd(parser);
		// The children end first, so picture holds the id, or null when no pic was read.
		if (owner != null) {
			PictureSink sink = (PictureSink) owner.get();
			sink.setImageId(picture.getValue());
		}
	}

	@Override
	public final void onStart(String tag, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(tag, attributes, parser);
		// A graphic without a picture (a chart, a shape) must not report the previous one's id.
		picture.setValue(null);
	}

	@Override
	public final void startElement(XmlPartParser parser, String uri,
			Attributes attributes) throws OOXMLException {
		NamespacePrefix prefix = parser.findPrefixById(-1002);
		String name = stripPrefix(uri, prefix);
		if (name.compareTo("pic") == 0) {
			dispatch(pictureHandler, parser, uri, attributes);
		} else {
			parser.enterSkipMode();
		}
	}
}
