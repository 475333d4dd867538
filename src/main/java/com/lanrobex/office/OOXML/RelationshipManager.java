/*
 * Holds a package's relationships keyed by id, filled either by parsing a relationships part or
 * through addRelationship. New ids take the first free "rId<n>" after the last number issued, and
 * getTargetByType returns the target of the first matching relationship in hash-map order.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RelationshipManager implements Serializable {
	/** Maps Id->XMLRelationship. */
	protected HashMap _Relationships;
	/**
	 * Transient: the parser objects are rebuilt by parse and are not serialized with the
	 * relationships.
	 */
	protected transient SAXParser _saxParser;
	protected transient XMLReader _parser;
	protected transient RelationshipsHandler _rh;
	/**
	 * Only addRelationship advances this, so ids read by parse do not move it.
	 */
	private int _lastRelId;

	protected RelationshipManager() {
		_Relationships = new HashMap();
		_lastRelId = 0;
	}

	public RelationshipManager(ZipFile zipFile) throws IOException,
			ParserConfigurationException, SAXException {
		this();
		ZipEntry zipRels = zipFile.getEntry("_rels/.rels");
		InputStream rels = zipFile.getInputStream(zipRels);
		parse(rels);
	}

	/**
	 * The parser is namespace aware and does not load external entities. Parsed content goes to
	 * RelationshipsSaxHandler.
	 */
	public final void parse(InputStream rels) throws IOException,
			ParserConfigurationException, SAXException {
		// Each call builds a new SAX parser and replaces the previous one in the transient fields.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		_saxParser = factory.newSAXParser();
		_parser = _saxParser.getXMLReader();
		_parser.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		_parser.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		_rh = new RelationshipsHandler(this);
		RelationshipsSaxHandler relationSH = new RelationshipsSaxHandler(this);
		_parser.setContentHandler(relationSH);
		InputSource data = new InputSource(rels);
		_parser.parse(data);
	}

	public final XMLRelationship addRelationship(String target, String type) {

		String id;
		// Taken ids are skipped: with parsed rId1 and rId2 and the counter at 0, the first call
		// tries rId1 and rId2, returns rId3 and leaves the counter at 3.
		do {
			_lastRelId++;
			id = "rId" + _lastRelId;
		} while (_Relationships.get(id) != null);

		XMLRelationship rel = new XMLRelationship(id, target,
				new XMLOfficePrefixedString(type));
		_Relationships.put(id, rel);
		return rel;
	}

	public final Collection getRelationships() {
		return _Relationships.values();
	}

	public final String getTargetByType(String type) {
		for (Object rel : _Relationships.values()) {
			XMLRelationship xmlrel = (XMLRelationship) rel;
			if (xmlrel._Type.matches(type)) {
				return xmlrel._Target;
			}
		}
		return null;
	}

}
