package com.lanrobex.office.word.convert.docx.reader;

import com.lanrobex.office.OOXML.NamespaceMapping;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.ProgressListener;
import com.lanrobex.office.OOXML.ZipXmlReader;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reader of one part of a .docx package. The docx handlers find their namespaces by the fixed
 * ids of this table: -1 w, -4 dc, -5 v, -200 r, -300 cp, -1000 a, -1001 wp, -1002 pic.
 */
public abstract class PartReader extends ZipXmlReader {
	static final NamespaceMapping[] DOCX_NAMESPACES = {
			new NamespaceMapping("http://schemas.openxmlformats.org/wordprocessingml/2006/main", -1),
			new NamespaceMapping("http://purl.org/dc/elements/1.1/", -4),
			new NamespaceMapping("urn:schemas-microsoft-com:vml", -5),
			new NamespaceMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
			new NamespaceMapping("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", -300),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", -1001),
			new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/picture", -1002),
			new NamespaceMapping(null, 0) };

	protected DocxStreamNames streamNames;

	public PartReader(ZipFile file, DocxStreamNames names) {
		super(file);
		this.streamNames = names;
		setMappings(DOCX_NAMESPACES);
	}

	public PartReader(ZipFile file, DocxStreamNames names, DocxReaderContext context) {
		super(file, context);
		this.streamNames = names;
		setMappings(DOCX_NAMESPACES);
	}

	/**
	 * The part's stream, or null when the package has no such part.
	 */
	public abstract InputStream getInputStream() throws OOXMLException, IOException;

	/**
	 * Parses the part; an absent part (null stream) is skipped.
	 */
	public final void load(ProgressListener listener)
			throws IOException, ParserConfigurationException, SAXException {
		parse(getInputStream(), listener);
	}
}
