/*
 * Writes the fonts part: for each font in the document model, a font element named by its name
 * property, filled with child elements built from the font's other properties. Hex text for
 * panose, charset and signature values comes from StylePropertiesWriter's helpers. When the
 * context has an importer, the first preserved data element of type FONT is copied from the
 * importer's temporary file into the font element. Any failure, checked exceptions included,
 * propagates unchanged through sneakyThrow.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxImporter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.PanoseProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataArrayProperty;
import com.lanrobex.office.word.docmodel.properties.UnknownDataElement;

import java.io.RandomAccessFile;
import java.util.LinkedList;

public final class FontTableWriter extends NamespacedWriter {
	protected DocxWriterContext context;

	public FontTableWriter(DocxWriterContext var1) {
		super(DocxElementNames.FONTS);
		this.context = var1;
		this.namespaces = new LinkedList();
		this.namespaces.add(new XMLNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		this.namespace = new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		this.namespaces.add(this.namespace);
	}

	@Override
	public final void writeContent(XmlWriter var1) {
		// Wraps the whole loop so that checked exceptions, such as the
		// UnsupportedEncodingException declared by getBytes(String), escape without a throws
		// clause.
		try {
			DocumentModel var2 = this.context.getState();
			int var4 = var2.getFontCount();

			// Fonts are visited by index; the font element opened in each iteration is closed at
			// its end.
			for (int var3 = 0; var3 < var4; ++var3) {
				ElementProperties var10 = var2.getFontProperties(var3);
				// Every font needs property 1700, because its value is read without a null check.
				String var8 = ((StringProperty) var10.getProperty(1700)).getValue();
				var1.writeElementWithStringAttribute(DocxElementNames.FONT, DocxElementNames.NAME, var8);
				StringProperty var14 = (StringProperty) var10.getProperty(1706);
				if (var14 != null) {
					String var7 = var14.getValue();
					var1.writeRawElement(DocxElementNames.ALT_NAME, var7.getBytes("UTF-8"));
				}

				// Only the first 10 bytes are used, each expanded to two hex characters, so the
				// value needs at least 10 bytes and the element gets 20.
				PanoseProperty var15 = (PanoseProperty) var10.getProperty(1704);
				if (var15 != null) {
					byte[] var16 = var15.getValue();
					byte[] var5 = new byte[20];

					for (int var6 = 0; var6 < 10; ++var6) {
						byte[] var17 = StylePropertiesWriter.toHexByte(var16[var6]);
						var5[var6 * 2] = var17[0];
						var5[var6 * 2 + 1] = var17[1];
					}

					var1.writeRawElement(DocxElementNames.PANOSE1, var5);
				}

				IntProperty var9 = (IntProperty) var10.getProperty(1703);
				if (var9 != null) {
					// Only the low 8 bits are kept: 418 becomes 162 and is written as two hex
					// characters.
					byte[] var20 = StylePropertiesWriter.toHexByte((byte) (var9.getValue() & 255));
					var1.writeRawElement(DocxElementNames.CHARSET, var20);
				}

				var9 = (IntProperty) var10.getProperty(1702);
				String var18;
				// Values outside 1 to 5, and a font without a family (one the model added by name),
				// fall back to auto.
				switch (var9 == null ? 0 : var9.getValue()) {
					case 1:
						var18 = "roman";
						break;
					case 2:
						var18 = "swiss";
						break;
					case 3:
						var18 = "modern";
						break;
					case 4:
						var18 = "script";
						break;
					case 5:
						var18 = "decorative";
						break;
					default:
						var18 = "auto";
				}

				// family is always written, unlike the optional elements around it.
				var1.writeRawElement(DocxElementNames.FAMILY, var18.getBytes());
				BooleanProperty var21 = (BooleanProperty) var10.getProperty(1701);
				// notTrueType appears only when the property exists and is false; an absent or
				// true property writes nothing.
				if (var21 != null && !var21.getValue()) {
					var1.writeBooleanElement(DocxElementNames.NOT_TRUE_TYPE, true);
				}

				IntProperty var12 = (IntProperty) var10.getProperty(1707);
				// pitch, the signature and the preserved data are all written only when property
				// 1707 exists; 1 maps to fixed, 2 to variable and anything else to default.
				if (var12 != null) {
					String var13;
					switch (var12.getValue()) {
						case 1:
							var13 = "fixed";
							break;
						case 2:
							var13 = "variable";
							break;
						default:
							var13 = "default";
					}

					var1.writeRawElement("pitch".getBytes(), var13.getBytes());
					FontSignatureProperty var19 = (FontSignatureProperty) var10.getProperty(1705);
					if (var19 != null) {
						FontSignatureProperty.FontSignature var22 = var19.getSignature();
						// Four usb values and two csb values, each turned into hex text by
						// toHexLong, go on a single empty sig element.
						var1.writeStartElementName(DocxElementNames.SIG);
						var1.writeRawAttribute(DocxElementNames.USB0, StylePropertiesWriter.toHexLong(var22._fsUsb[0]));
						var1.writeRawAttribute(DocxElementNames.USB1, StylePropertiesWriter.toHexLong(var22._fsUsb[1]));
						var1.writeRawAttribute(DocxElementNames.USB2, StylePropertiesWriter.toHexLong(var22._fsUsb[2]));
						var1.writeRawAttribute(DocxElementNames.USB3, StylePropertiesWriter.toHexLong(var22._fsUsb[3]));
						var1.writeRawAttribute(DocxElementNames.CSB0, StylePropertiesWriter.toHexLong(var22._fsCsb[0]));
						var1.writeRawAttribute(DocxElementNames.CSB1, StylePropertiesWriter.toHexLong(var22._fsCsb[1]));
						var1.endEmptyTag();
					}

					if (this.context.getImporter() != null) {
						UnknownDataArrayProperty var23 = (UnknownDataArrayProperty) var10.getProperty(2);
						if (var23 != null) {
							DocxImporter var11 = this.context.getImporter();
							int var24 = var23.getElementCount();

							// Stops at the first FONT element and replays its bytes, from
							// getDataLocation up to location plus length, out of the importer's
							// temp file.
							for (int var25 = 0; var25 < var24; ++var25) {
								UnknownDataElement var26 = (UnknownDataElement) var23.getElement(var25);
								if (var26.getDataType() == ContentType.FONT) {
									RandomAccessFile var27 = var11.getTempFile();
									int var28 = var26.getDataLocation();
									int var29 = var26.getDataLocation();
									var1.replayRecords(var27, var28, var26.getDataLength() + var29);
									break;
								}
							}
						}
					}
				}

				var1.writeEndElement(DocxElementNames.FONT);
			}
		} catch (Throwable var30) {
			throw sneakyThrow(var30);
		}
	}

	// Rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
