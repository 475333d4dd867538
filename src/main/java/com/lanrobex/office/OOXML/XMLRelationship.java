/*
 * Holds one relationship's id, target, type and optional target mode. The Attributes constructor
 * goes through the four-string constructor, which wraps the type text in an
 * XMLOfficePrefixedString.
 */
package com.lanrobex.office.OOXML;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * One Relationship element of a relationships part.
 */
public class XMLRelationship implements Serializable {
	private static final long serialVersionUID = 1L;

	public String _Id;
	public String _Target;
	public String _TargetMode;
	public XMLOfficePrefixedString _Type;

	/**
	 * _TargetMode stays null when this constructor is used directly.
	 */
	public XMLRelationship(String id, String target, XMLOfficePrefixedString type) {
		_Id = id;
		_Target = target;
		_Type = type;
	}

	/**
	 * Type text without a scheme is expanded below the standard schema prefix, so
	 * "officeDocument/2006/relationships/image" is stored as the full URI.
	 */
	public XMLRelationship(String id, String target, String fullType, String targetMode) {
		this(id, target, new XMLOfficePrefixedString(fullType));
		_TargetMode = targetMode;
	}

	/**
	 * Reads Id, Target, Type and TargetMode from a Relationship start tag.
	 */
	public XMLRelationship(Attributes attributes) {
		this(value(attributes, "Id"), value(attributes, "Target"),
				value(attributes, "Type"), value(attributes, "TargetMode"));
	}

	/**
	 * Looks up the attribute by empty namespace and local name first, then by qualified name, so
	 * it is found whether or not the parser reports namespaces.
	 */
	private static String value(Attributes attributes, String name) {
		String value = attributes.getValue("", name);
		return value != null ? value : attributes.getValue(name);
	}
}
