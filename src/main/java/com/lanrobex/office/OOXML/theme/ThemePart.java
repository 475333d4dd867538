/*
 * Reads one theme XML entry from an OOXML zip package into a ThemeContext. The constructor splits
 * the entry path, loads the matching relationships part right away and installs the namespace
 * table. The theme XML itself is parsed only when load is called, with the Theme handler as root.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespaceMapping;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.ProgressListener;
import com.lanrobex.office.OOXML.ZipXmlReader;

import java.io.IOException;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class ThemePart extends ZipXmlReader {
	
	
	protected static final NamespaceMapping[] namespaces;
	protected String directory;
	protected ThemeRelationships relationships;
	protected Theme themeHandler;
	protected String path;
	
	@Override
	public final NamespacePrefix getDefaultNamespace() {
		// Id -1000 is the DrawingML main namespace in the table below.
		return findPrefixById(-1000);
	}
	
	public final void load(ProgressListener listener) throws IOException, ParserConfigurationException, SAXException {
		super.parse(openStream(path), listener);
	}
	

	@Override
	public final ElementHandler createRootHandler() {
		return themeHandler;
	}
	
	public ThemePart(ZipFile f, String path, ThemeContext context) throws IOException, ParserConfigurationException, SAXException {
		super(f);
		this.path = path;
		themeHandler = new Theme(context);
		// For example, "ppt/theme/theme1.xml" splits into directory "ppt/theme/" and name
		// "theme1.xml". A path with no slash gives lastIndexOf -1, so directory is empty and name
		// is the whole path.
		int f2 = path.lastIndexOf('/');
		directory = path.substring(0,f2+1);
		String name = path.substring(f2+1);
		relationships = new ThemeRelationships(f, directory, name);
		setMappings(namespaces);
	}
	
	
	
	static {
		// This runs at class initialization, before any constructor can pass the table to
		// setMappings; a null URI gets id 0.
		namespaces = new NamespaceMapping[] {
		    	new NamespaceMapping("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
		    	new NamespaceMapping("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
		    	new NamespaceMapping(null, 0)
		    };
	}
}
