package com.lanrobex.office.OOXML.drawing.wordprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespaceMapping;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.ZipXmlReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The picture of a Word drawing, inline or anchored, reaches the listener with its size.
 */
public class DrawingElementsTest implements InlineListener, AnchorListener {
	/**
	 * Each event as one line, in the order the listener hears them.
	 */
	final List<String> seen = new ArrayList<String>();

	static final String GRAPHIC = "<a:graphic xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
			+ "<a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\">";

	// declarations after an ordinary attribute count too
	static final String XML = "<w:body mc:Ignorable=\"w14\" xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
			+ " xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\""
			+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
			+ " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\">"
			+ "<wp:inline distT=\"0\"><wp:extent cx=\"914400\" cy=\"457200\"/><wp:docPr id=\"1\" name=\"P\"/>"
			+ GRAPHIC + "<pic:pic xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\">"
			+ "<pic:nvPicPr><pic:cNvPr id=\"0\" name=\"p.png\"/></pic:nvPicPr>"
			+ "<pic:blipFill><a:blip r:embed=\"rId5\"><a:extLst/></a:blip><a:stretch><a:fillRect/></a:stretch></pic:blipFill>"
			+ "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/></a:xfrm></pic:spPr></pic:pic></a:graphicData></a:graphic></wp:inline>"
			+ "<wp:anchor behindDoc=\"1\" locked=\"0\"><wp:simplePos x=\"0\" y=\"0\"/>"
			+ "<wp:positionH relativeFrom=\"column\"><wp:posOffset>12700</wp:posOffset></wp:positionH>"
			+ "<wp:positionV relativeFrom=\"paragraph\"><wp:posOffset>99</wp:posOffset></wp:positionV>"
			+ "<wp:extent cx=\"10\" cy=\"20\"/><wp:wrapNone/>" + GRAPHIC
			+ "<c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" r:id=\"rId9\"/>"
			+ "</a:graphicData></a:graphic></wp:anchor></w:body>";

	@Override
	public void onInline(String name, int width, int height, int position) {
		seen.add("inline " + name + " " + width + "x" + height + " " + position);
	}

	@Override
	public void onAnchor(String name, int width, int height, boolean behindText, int xOffset) {
		seen.add("anchor " + name + " " + width + "x" + height + " " + behindText + " " + xOffset);
	}

	@Test
	public void inlinePictureAndAnchoredChart() throws Exception {
		// The root handler takes w:body and passes its inline and anchor children, matched in
		// namespace id -1001, to the elements under test.
		ZipXmlReader reader = new ZipXmlReader(null) {
			@Override
			public ElementHandler createRootHandler() {
				CompositeElementHandler body = new CompositeElementHandler(-1, "body") {
					{
						children = new AbstractMatcher[] {
								new AbstractMatcher(-1001, "inline", new InlineElement(DrawingElementsTest.this)),
								new AbstractMatcher(-1001, "anchor", new AnchorElement(DrawingElementsTest.this)) };
					}
				};
				return body;
			}

			@Override
			public NamespacePrefix getDefaultNamespace() {
				// The default namespace is the one with id -1, the wordprocessingml main URI.
				return findPrefixById(-1);
			}
		};
		// These ids must match the ids the handlers match on: -1 for w, -200 for r, -1001 for wp.
		reader.setMappings(new NamespaceMapping[] {
				new NamespaceMapping("http://schemas.openxmlformats.org/wordprocessingml/2006/main", -1),
				new NamespaceMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
				new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
				new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", -1001),
				new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/picture", -1002),
				new NamespaceMapping(null, 0) });
		reader.parse(new ByteArrayInputStream(XML.getBytes("UTF-8")), null);
		assertEquals(2, seen.size());
		// The inline name is the blip's r:embed id and the size the wp:extent as written. For the
		// anchor, behindDoc 1 gives true and the offset is positionH's posOffset; positionV's 99
		// is not reported.
		assertEquals("inline rId5 914400x457200 0", seen.get(0));
		// a chart shows no picture, and the earlier picture's id is not reported for it
		assertEquals("anchor null 10x20 true 12700", seen.get(1));
	}
}
