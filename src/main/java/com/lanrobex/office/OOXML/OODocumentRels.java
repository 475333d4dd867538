package com.lanrobex.office.OOXML;

import java.io.IOException;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The package relationships (_rels/.rels): where the main document and the core properties are.
 */
public class OODocumentRels extends RelationshipManager {
	private static final long serialVersionUID = 1L;
	static final String OFFICE_DOCUMENT = "officeDocument/2006/relationships/officeDocument";
	static final String CORE_PROPERTIES = "package/2006/relationships/metadata/core-properties";

	public OODocumentRels(ZipFile zipFile) throws IOException, ParserConfigurationException,
			SAXException {
		super(zipFile);
	}

	/**
	 * For a new package: relates the given document and core properties parts.
	 */
	public OODocumentRels(String documentPath, String corePropertiesPath) {
		// The document relationship is added before the core properties relationship.
		addRelationship(documentPath, OFFICE_DOCUMENT);
		addRelationship(corePropertiesPath, CORE_PROPERTIES);
	}

	public String getDocumentPath() {
		// entryName passes a null target through unchanged, so a missing relationship gives null
		// here.
		return entryName(getTargetByType(OFFICE_DOCUMENT));
	}

	public String getCorePropertiesPath() {
		return entryName(getTargetByType(CORE_PROPERTIES));
	}

	/** Package targets may be written from the root ("/word/document.xml"); zip names are not. */
	private static String entryName(String target) {
		// A relative target such as "word/document.xml" is returned as it is.
		return target != null && target.startsWith("/") ? target.substring(1) : target;
	}
}
