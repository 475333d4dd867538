/*
 * Collects content-type entries in insertion order and writes them as a [Content_Types].xml
 * document: the XML header, a Types root, then every Default element before every Override
 * element.
 */
package com.lanrobex.office.OOXML;

import com.lanrobex.office.OOXML.writers.XmlWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content types of a package ([Content_Types].xml): defaults by file extension and overrides
 * by part name. A later entry for the same key replaces the earlier one.
 */
public class ContentTypeRegistry {
	/**
	 * LinkedHashMap keeps first-insertion order, and replacing a key keeps its position.
	 */
	private final Map<String, String> defaults = new LinkedHashMap<String, String>();
	private final Map<String, String> overrides = new LinkedHashMap<String, String>();

	public void addDefault(String extension, String contentType) {
		defaults.put(extension, contentType);
	}

	public void addOverride(String partName, String contentType) {
		overrides.put(partName, contentType);
	}

	public void writeTo(XmlWriter writer) {
		writer.setNamespace(null);
		writer.writeBytes(WordAttributes.XML_HEADER);
		writer.writeBytes(WordAttributes.HEADER_END);
		writer.writeBytes("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
				.getBytes());
		// Defaults are always written first, whatever order the add calls came in.
		write(writer, "Default", "Extension", defaults);
		write(writer, "Override", "PartName", overrides);
		writer.writeBytes("</Types>".getBytes());
	}

	/**
	 * Writes one empty element per entry, such as Default with Extension and ContentType
	 * attributes; an empty map writes nothing.
	 */
	private static void write(XmlWriter writer, String element, String keyName,
			Map<String, String> entries) {
		for (Map.Entry<String, String> entry : entries.entrySet()) {
			writer.writeStartElementName(element.getBytes());
			writer.writeStringAttribute(keyName.getBytes(), entry.getKey());
			writer.writeStringAttribute("ContentType".getBytes(), entry.getValue());
			writer.endEmptyTag();
		}
	}
}
