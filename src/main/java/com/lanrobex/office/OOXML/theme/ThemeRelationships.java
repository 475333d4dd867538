/*
 * Loads the relationships part that sits beside a package entry, at directory + "_rels/" + name +
 * ".rels". For example, "ppt/theme/" and "theme1.xml" give "ppt/theme/_rels/theme1.xml.rels".
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.RelationshipManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class ThemeRelationships extends RelationshipManager {
	
	public ThemeRelationships(ZipFile f, String directory, String name) throws IOException, ParserConfigurationException, SAXException  {
		String relPath = new String(directory);
		relPath = relPath + "_rels/";
		relPath += name;
		ZipEntry relEntry = f.getEntry(relPath + ".rels");
		// A missing relationships entry is not an error; the constructor just parses nothing.
		if (null != relEntry) {
			InputStream rels = f.getInputStream(relEntry);
			super.parse(rels);
		}
	}
}
