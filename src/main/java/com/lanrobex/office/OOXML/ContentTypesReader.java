/*
 * Reads the package's fixed "[Content_Types].xml" entry into the registry given at construction,
 * with ContentTypesHandler as the root handler.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class ContentTypesReader extends ZipXmlReader {
	ContentTypeRegistry contentTypes;

	public ContentTypesReader(ZipFile zipFile, ContentTypeRegistry registry) {
		super(zipFile);
		contentTypes = registry;
	}

	@Override
	public final NamespacePrefix getDefaultNamespace() {
		// With no default namespace, handlers with namespace id 0 compare names literally, prefix
		// included.
		return null;
	}

	public final void parseContentTypes() throws IOException,
			ParserConfigurationException, SAXException {
		ZipEntry zipEntry = zipFile.getEntry("[Content_Types].xml");
		// A package without this entry throws OOXMLStreamMissing instead of yielding an empty
		// registry.
		if (zipEntry == null) {
			throw new OOXMLStreamMissing();
		}
		super.parse(zipFile.getInputStream(zipEntry), null);
	}

	@Override
	public final ElementHandler createRootHandler() {
		return new ContentTypesHandler(this);
	}
}
