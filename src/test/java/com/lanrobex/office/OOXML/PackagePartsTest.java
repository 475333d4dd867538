/*
 * Writes _rels/.rels with RelationshipsWriter and [Content_Types].xml with ContentTypeRegistry
 * into a temporary zip through XmlWriter. It then parses both parts with a namespace-aware DOM and
 * reads them back with OODocumentRels and ContentTypesReader. Finally it writes the registry it
 * read into a second zip. A second test checks that a relationships part with the wrong root
 * element is rejected, and that a leading slash is stripped from the document path.
 */
package com.lanrobex.office.OOXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.OOXML.writers.RelationshipsWriter;
import com.lanrobex.office.OOXML.writers.XmlWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The package parts that a .docx save writes and a re-save reads: _rels/.rels and
 * [Content_Types].xml.
 */
public class PackagePartsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The relationships namespace; lookups by namespace find the elements whatever prefix the
	 * writer uses.
	 */
	static final String RELS = "http://schemas.openxmlformats.org/package/2006/relationships";

	/**
	 * Namespace awareness is needed for getNamespaceURI and getElementsByTagNameNS to report the
	 * namespace.
	 */
	private static Document dom(ZipFile zip, String name) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(zip.getInputStream(zip.getEntry(name)));
	}

	@Test
	public void relationshipsAndContentTypesRoundTrip() throws Exception {
		File file = tmp.newFile("p.docx");
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(file));
		// These two paths become relationships of their own, so the part holds three with the link
		// added below.
		OODocumentRels rels = new OODocumentRels("word/document.xml", "docProps/core.xml");
		// A target containing ? and & must be escaped when written and read back unchanged.
		XMLRelationship link = new XMLRelationship("rId3", "http://example.org/a?b&c",
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
				"External");
		rels._Relationships.put(link._Id, link);
		XmlWriter out = new XmlWriter(zipOut, "_rels/.rels");
		new RelationshipsWriter(rels).writeTo(out);
		out.close();
		ContentTypeRegistry types = new ContentTypeRegistry();
		types.addDefault("rels", "application/vnd.openxmlformats-package.relationships+xml");
		types.addOverride("/word/document.xml", "application/x-first");
		// A second override for the same part name replaces the first, so the part ends up with
		// one Override carrying the later type.
		types.addOverride("/word/document.xml",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
		out = new XmlWriter(zipOut, "[Content_Types].xml");
		types.writeTo(out);
		out.close();
		zipOut.close();

		ZipFile zip = new ZipFile(file);
		Document doc = dom(zip, "_rels/.rels");
		assertEquals(RELS, doc.getDocumentElement().getNamespaceURI());
		NodeList list = doc.getElementsByTagNameNS(RELS, "Relationship");
		assertEquals(3, list.getLength());
		int found = 0;
		for (int i = 0; i < list.getLength(); i++) {
			Element rel = (Element) list.item(i);
			if (rel.getAttribute("Target").equals("word/document.xml")) {
				assertEquals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument",
						rel.getAttribute("Type"));
				// The document relationship's id is generated, so only its rId prefix is checked.
				assertTrue(rel.getAttribute("Id").startsWith("rId"));
				found++;
			}
			if (rel.getAttribute("Id").equals("rId3")) {
				assertEquals("http://example.org/a?b&c", rel.getAttribute("Target"));
				assertEquals("External", rel.getAttribute("TargetMode"));
				found++;
			}
		}
		// Two means one document target and one rId3 entry were found.
		assertEquals(2, found);
		Document ct = dom(zip, "[Content_Types].xml");
		Element override = (Element) ct.getElementsByTagName("Override").item(0);
		assertEquals(1, ct.getElementsByTagName("Override").getLength());
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
				override.getAttribute("ContentType"));
		assertEquals("rels", ((Element) ct.getElementsByTagName("Default").item(0)).getAttribute("Extension"));

		// read back by the package's own readers
		OODocumentRels read = new OODocumentRels(zip);
		assertEquals("word/document.xml", read.getDocumentPath());
		assertEquals("docProps/core.xml", read.getCorePropertiesPath());
		// ids in use are passed over
		assertEquals("rId4", read.addRelationship("media/a.png",
				"officeDocument/2006/relationships/image")._Id);
		ContentTypeRegistry again = new ContentTypeRegistry();
		// The parsed registry is written out again; the single Override shows the rewritten part
		// still has one entry per part name.
		new ContentTypesReader(zip, again).parseContentTypes();
		zip.close();
		File copy = tmp.newFile("c.zip");
		zipOut = new ZipOutputStream(new FileOutputStream(copy));
		out = new XmlWriter(zipOut, "[Content_Types].xml");
		again.writeTo(out);
		out.close();
		zipOut.close();
		zip = new ZipFile(copy);
		assertEquals(1, dom(zip, "[Content_Types].xml").getElementsByTagName("Override").getLength());
		zip.close();
	}

	@Test
	public void relationshipsPartsAreCheckedAndRootTargetsRead() throws Exception {
		// Built with null paths only to use parse; a stream whose root is Types in another
		// namespace must throw OOXMLException, and fail() runs if it does not.
		RelationshipManager wrongRoot = new OODocumentRels(null, null);
		try {
			wrongRoot.parse(new ByteArrayInputStream("<Types xmlns=\"x\"/>".getBytes()));
			fail();
		} catch (OOXMLException expected) {
		}
		OODocumentRels rels = new OODocumentRels("/word/main.xml", "core.xml");
		// The leading slash of /word/main.xml is dropped from the stored path.
		assertEquals("word/main.xml", rels.getDocumentPath());
	}
}
