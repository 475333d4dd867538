/*
 * Produces the numbering part root element, declaring nine namespace prefixes, with "w" as the
 * element's own namespace. writeContent reads every list from the context's DocumentModel and
 * makes two passes over them. The first pass writes each list without property 800 as an abstract
 * definition holding all nine levels. The second pass writes each list that has property 800 as an
 * instance that points to an abstract definition and carries per-level overrides. Ids come from
 * the context: getCount maps a model index to an abstract id, and getLength maps it to an instance
 * id, the same mapping ParagraphPropsWriter uses for its numbering reference.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;

import java.util.LinkedList;

/**
 * Writes the numbering part.
 * 
 */
public final class NumberingWriter extends NamespacedWriter {

	/**
	 * Supplies the document model plus the index-to-id and index-to-name lookups used while
	 * writing.
	 */
	protected DocxWriterContext context;

	public NumberingWriter(DocxWriterContext context) {
		super("numbering".getBytes());
		this.context = context;
		this.namespaces = new LinkedList<XMLNamespace>();
		this.namespaces
				.add(new XMLNamespace(
						"ve",
						"http://schemas.openxmlformats.org/markup-compatibility/2006"));
		this.namespaces
				.add(new XMLNamespace("o",
						"urn:schemas-microsoft-com:office:office"));
		this.namespaces
				.add(new XMLNamespace(
						"r",
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		this.namespaces
				.add(new XMLNamespace("m",
						"http://schemas.openxmlformats.org/officeDocument/2006/math"));
		this.namespaces
				.add(new XMLNamespace("v",
						"urn:schemas-microsoft-com:vml"));
		this.namespaces
				.add(new XMLNamespace(
						"wp",
						"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
		this.namespaces
				.add(new XMLNamespace("w10",
						"urn:schemas-microsoft-com:office:word"));
		this.namespaces
				.add(new XMLNamespace("wne",
						"http://schemas.microsoft.com/office/word/2006/wordml"));
		// The main namespace is stored as this writer's own namespace and is also appended to the
		// list, so it is declared alongside the eight other prefixes.
		this.namespace = new XMLNamespace("w",
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		this.namespaces.add(namespace);
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		DocumentModel list = context.getState();
		int entries = list.getListCount();
		// With no lists, nothing is written inside the root element.
		if (entries > 0) {
			// Lists without a base list id are written as abstract definitions.
			for (int i = 0; i < entries; i++) {
				ElementProperties props = list.getList(i);
				IntProperty listProp = (IntProperty) props
						.getProperty(800);
				if (listProp == null) {
					// The abstract id is derived from the model index i through getCount, so an
					// instance can reach it later from the same index.
					writer.writeElementWithBytesAttribute(
							DocxElementNames.ABSTRACT_NUM,
							DocxElementNames.ABSTRACT_NUM_ID,
							String.valueOf(context.getCount(i)).getBytes());
					IntProperty singleProp = (IntProperty) props
							.getProperty(801);
					// Starts at MULTILEVEL. The three conditional assignments replace it only for
					// values 0, 1 and 2, so an absent property or a value such as 5 leaves
					// MULTILEVEL.
					byte[] value = DocxElementNames.MULTILEVEL;
					if (singleProp != null) {
						int val = singleProp.getValue();
						value = val == 0 ? DocxElementNames.SINGLE_LEVEL : value;
						value = val == 1 ? DocxElementNames.MULTILEVEL : value;
						value = val == 2 ? DocxElementNames.HYBRID_MULTILEVEL : value;
					}
					writer.writeRawElement(DocxElementNames.MULTI_LEVEL_TYPE, value);
					IntProperty styleProps = (IntProperty) props
							.getProperty(802);
					if (styleProps != null) {
						// Properties 802 and 803 are name-table indexes, resolved through the
						// context before being written as style link and numbering style link.
						String style = context.getNameAt(styleProps
								.getValue());
						writer.writeStringElement(DocxElementNames.STYLE_LINK,
								style);

					}

					IntProperty tmplProps = (IntProperty) props
							.getProperty(803);
					if (tmplProps != null) {
						String style = context.getNameAt(tmplProps
								.getValue());
						writer.writeStringElement(DocxElementNames.NUM_STYLE_LINK,
								style);
					}
					// All nine level slots are written in index order. The definition passed on
					// may be null when the list has no entry for that slot.
					for (int j = 0; j < 9; j++) {
						LvlDefinitionProperty def = (LvlDefinitionProperty) props
								.getProperty(ListProperties.LIST_PROPERTY_IDS[j]);
						((StylePropertiesWriter) writer).writeLvlDefinition(
								def, j);
					}

					writer.writeEndElement(DocxElementNames.ABSTRACT_NUM);
				}
			}

			// Lists with a base list id are written as instances referring to it.
			for (int i = 0; i < entries; i++) {
				ElementProperties props = list.getList(i);
				IntProperty listProp = (IntProperty) props
						.getProperty(800);
				if (listProp != null) {
					// The instance id comes from getLength(i), which is a different mapping from
					// the getCount id used for abstract definitions.
					writer.writeElementWithBytesAttribute(
							DocxElementNames.NUM,
							DocxElementNames.NUM_ID,
							String.valueOf(context.getLength(i)).getBytes());
					// Property 800 is passed to getCount, exactly as model indexes were in the
					// first pass, so this reference matches the id of the base list's abstract
					// definition.
					writer.writeValAttribute(DocxElementNames.ABSTRACT_NUM_ID,
							context.getCount(listProp.getValue()));
					for (int j = 0; j < 9; j++) {
						LvlDefinitionProperty def = (LvlDefinitionProperty) props
								.getProperty(ListProperties.LIST_PROPERTY_IDS[j]);
						// Unlike the abstract pass, this pass skips levels that have no definition
						// or no properties, so only overridden levels appear inside an instance.
						if (def == null) {
							continue;
						}
						LvlProperties override = (LvlProperties) def.getProperties();
						if (override == null) {
							continue;
						}
						writer.writeElementWithBytesAttribute(
								DocxElementNames.LEVEL_OVERRIDE,
								DocxElementNames.LEVEL_INDEX,
								String.valueOf(j).getBytes());
						// Property 901 of the level's properties supplies the optional start
						// override. The full level definition is then written inside the override
						// in every case.
						IntProperty start = (IntProperty) override
								.getProperty(901);
						if (start != null) {
							writer.writeValAttribute(DocxElementNames.START_OVERRIDE,
									start.getValue());
						}
						((StylePropertiesWriter) writer).writeLvlDefinition(
								def, j);
						writer.writeEndElement(DocxElementNames.LEVEL_OVERRIDE);
					}
					writer.writeEndElement(DocxElementNames.NUM);
				}
			}
		}
	}
}
