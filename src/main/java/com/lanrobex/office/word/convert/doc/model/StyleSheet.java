package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;
import com.lanrobex.office.word.convert.doc.TableFormatResolver;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.style.NumberingStyle;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.TableStyle;
import com.lanrobex.office.word.docmodel.style.TableStyle.TableFormat;

import java.io.UnsupportedEncodingException;

/**
 * The StyleSheet contains all the styles stored in a Word 97 file.
 * 
 */
public final class StyleSheet {
	/**
	 * Maps from the index, or temporary style id, used in the Word file
	 * to the actual style ID that we store the style under in the document.
	 */
	protected SparseIntArray styleIdByIndex = new SparseIntArray();

	/**
	 * Maps from temporary style ids to the style description thing.
	 */
	protected SparseArray stdEntries = new SparseArray();

	/**
	 * Maps from the 'final' style ids to the actual styles we've loaded.
	 */
	protected SparseArray stylesById = new SparseArray();

	private int resolveStyleId(int initialId) {
		int actualId = initialId == 4095 ? -1
				: styleIdByIndex.get(initialId, -1);
		return actualId;
	}

	/**
	 * Reads the style entries.
	 */
	public final void readStyleSheet(DocumentStream tableStream,
			DocumentStream dataStream, WordContext context)
			throws EOFStreamException, UnsupportedEncodingException {
		
		this.context = context;
		this.paragraphReader = new DocSprmReader(context);
		this.characterReader = new CharacterPropertyReader(context);

		// this won't be included because the first field tells us the length of
		// the rest of the data structure
		headerLength = tableStream.readShort();

		short minTableWidth = tableStream.readShort();

		stdBaseLength = tableStream.readShort();
		fontCount = tableStream.readShort();
		maxStyleCount = tableStream.readShort();
		stshiFlags = tableStream.readShort();
		latentStyleCount = tableStream.readShort();
		defaultStyleIds = new int[3];
		defaultStyleIds[0] = tableStream.readShort();
		defaultStyleIds[1] = tableStream.readShort();
		defaultStyleIds[2] = tableStream.readShort();

		tableStream.seek(SeekType.current, headerLength - 18);

		for (int i = 0; i < minTableWidth; ++i) {
			short cbStyle = tableStream.readShort();
			long lastPos;
			// Entries of length 0 are skipped.
			if (cbStyle > 0) {
				lastPos = tableStream.getPosition();

				long chunkStartPos = tableStream.getPosition();

				StyleDescription styleDesc = new StyleDescription();
				stdEntries.append(i, styleDesc);
				styleDesc.stdId = tableStream.readShort();
				styleDesc.stdType = tableStream.readShort();
				styleDesc.stdLevel = tableStream.readShort();
				styleDesc.stdSize = tableStream.readShort();
				styleDesc.stdFlags = tableStream.readShort();

				if (stdBaseLength > 10) {
					styleDesc.stdBaseId = tableStream.readShort();
					styleDesc.stdIntData = tableStream.readInt();
					styleDesc.stdSpecialFlags = tableStream.readShort();
				}

				// Initialize to the start of the style name.
				tableStream.seek(SeekType.begin, chunkStartPos + stdBaseLength);

				short charCount = tableStream.readShort();

				long nameByteLength = charCount * 2L;
				String name = tableStream.readString((int) nameByteLength,
						"UTF-16LE");

				Style s;

				// Not all styles have the same number of sprm groups.

				int sprmSetCount = StyleDescription.maskLowNibble
						.getValue(styleDesc.stdLevel);

				switch (StyleDescription.maskType.getValue(styleDesc.stdType)) {
				case 1: // paragraph style
					s = new ParagraphStyle();
					ParagraphStyle parStyle = (ParagraphStyle) s;

					// The first sprm is the style sprm for the paragraph properties
					if (sprmSetCount > 0) {
						short cbFirstUpx = tableStream.readShort();
						tableStream.setLimit(tableStream.getPosition()+cbFirstUpx);
						ParagraphPropertiesHolder props = this.paragraphReader.readParagraphSkipHeader(tableStream, dataStream);
						tableStream.resetLimit();
						if ((cbFirstUpx & 1) == 1) {
							tableStream.seek(SeekType.current, 1);
						}
						sprmSetCount--;
						parStyle.setParagraphProperties(props.properties);

						// The second sprm is the style sprm for the text properties - should be
						// laid down under a span properties
						if (sprmSetCount > 0) {
							short chpReadAmount = tableStream.readShort();
							tableStream.setLimit(tableStream.getPosition()+chpReadAmount);
							CharacterProperties charProps = characterReader.readDefault(tableStream);
							tableStream.resetLimit();
							if ((chpReadAmount & 1) == 1) {
								tableStream.seek(SeekType.current, 1);
							}
							parStyle.setSpanProperties(charProps.spanProperties);
						}
					}
					break;
				case 2: // character style
					s = new SpanStyle();
					SpanStyle spanStyle = (SpanStyle) s;

					// The first sprm is the style sprm for the text
					if (sprmSetCount > 0) {
						short chpReadAmount = tableStream.readShort();
						tableStream.setLimit(tableStream.getPosition()+chpReadAmount);
						CharacterProperties charProps = characterReader.readDefault(tableStream);
						tableStream.resetLimit();
						if ((chpReadAmount & 1) == 1) {
							tableStream.seek(SeekType.current, 1);
						}
						spanStyle.setSpanProperties(charProps.spanProperties);
					}
					break;
				case 3: // table style
					s = new TableStyle();
					TableStyle tableStyle = (TableStyle) s;

					// First sprm is always the table metrics
					if (sprmSetCount > 0) {
						short papReadAmount = tableStream.readShort();
						tableStream.setLimit(tableStream.getPosition()+papReadAmount);
						
						// read the sprms and apply to the style in one go
						// - 1st the table sprms
						TableFormatResolver resolver = new TableFormatResolver(tableStyle);
						this.paragraphReader.readTableSprms(tableStream, dataStream, null, resolver);
						tableStream.resetLimit();
						if ((papReadAmount & 1) == 1) {
							tableStream.seek(SeekType.current, 1);
						}
						sprmSetCount--;
						
						// - 2nd the paragraph sprms
						if (sprmSetCount > 0) {
							short chpReadAmount = tableStream.readShort();
							tableStream.setLimit(tableStream.getPosition()+chpReadAmount);
							ParagraphPropertiesHolder paraHolder = this.paragraphReader.readParagraphSkipHeader(tableStream, dataStream);
							tableStream.resetLimit();
							if ((chpReadAmount & 1) == 1) {
								tableStream.seek(SeekType.current, 1);
							}
							sprmSetCount--;

							// - 3rd the character sprms
							if (sprmSetCount > 0) {
								short chpReadAmount2 = tableStream.readShort();
								tableStream.setLimit(tableStream.getPosition()+chpReadAmount2);
								CharacterProperties charProps = characterReader.readDefault(tableStream);
								tableStream.resetLimit();
								if ((chpReadAmount2 & 1) == 1) {
									tableStream.seek(SeekType.current, 1);
								}
								
								TableFormat wholeParts = tableStyle.getWholeTableFormat();
								if(wholeParts ==  null) {
									wholeParts = new TableFormat();
									tableStyle.setWholeTableFormat(wholeParts);
								}
								
								wholeParts.setSpanProperties(charProps.spanProperties);
								wholeParts.setParagraphProperties(paraHolder.properties);
							}
						}
					}
					break;
				case 4: // numbering style
					s = new NumberingStyle();
					NumberingStyle numberingStyle = (NumberingStyle) s;

					// The first sprm holds the paragraph properties of the style
					if (sprmSetCount > 0) {
						short cbFirstUpx = tableStream.readShort();
						tableStream.setLimit(tableStream.getPosition()+cbFirstUpx);
						ParagraphPropertiesHolder props = this.paragraphReader.readParagraphSkipHeader(tableStream, dataStream);
						tableStream.resetLimit();
						if ((cbFirstUpx & 1) == 1) {
							tableStream.seek(SeekType.current, 1);
						}
						numberingStyle.setParagraphProperties(props.properties);
					}
					break;
				default: 
					throw new BadWordFormatException();
				}

				{
					// Mark the default styles.
					int istd = StyleDescription.maskStdIndex.getValue(styleDesc.stdId);
					switch (istd) {
					case 0: /* Normal */
					case 65: /* DefaultParaFont */
					case 105: /* TableNormal */
					case 107: /* NoList */
						s.setDefault(true);
						break;
					}
				}

				s.setName(name);
				int styleId = context.getDocument().addStyle(s);
				stylesById.append(styleId, s);
				styleIdByIndex.append(i, styleId);
				// Seek to the end of this entry.
				tableStream.seek(SeekType.begin, lastPos + cbStyle);
			}
		}

		for (int i = 0; i < styleIdByIndex.size(); i++) {
			int stdId = styleIdByIndex.keyAt(i);
			int actualId = styleIdByIndex.valueAt(i);
			Style s = (Style) stylesById.get(actualId);
			StyleDescription styleDesc = (StyleDescription) stdEntries.get(stdId);

			s.setAutoRedefine(1 == StyleDescription.maskBit1.getValue(styleDesc.stdFlags));
			s.setBaseId(
					resolveStyleId(StyleDescription.maskIstdBase.getValue(styleDesc.stdType)));

			if (s instanceof SpanStyle) {
				int linkedStyle = resolveStyleId(StyleDescription.maskIstdStyle.getValue(styleDesc.stdBaseId));

				SpanStyle st = (SpanStyle) s;
				st.setLinkStyleId(linkedStyle);
			}
			if (s instanceof ParagraphStyle) {
				int nextStyle = resolveStyleId(
						StyleDescription.maskStyleLevel.getValue(styleDesc.stdLevel));
				ParagraphStyle pstyle = (ParagraphStyle) s;
				pstyle.setNextId(nextStyle);
			}

			int styleType = StyleDescription.maskStdIndex.getValue(styleDesc.stdId);
			s.setCustomStyle(4094 == styleType);

			switch (styleType) {
			case 0: defaultParagraphStyle = (ParagraphStyle) s; break;
			case 65: defaultCharacterStyle = (Style) s; break;
			case 105: defaultTableStyle = (Style) s; break;
			case 107: templateStyle = (Style) s; break;
			}

			s.setHidden(1 == StyleDescription.maskBit2.getValue(styleDesc.stdFlags));
			s.setLocked(1 == StyleDescription.maskBit512.getValue(styleDesc.stdFlags));
			s.setSemiHidden(1 == StyleDescription.maskBit256.getValue(styleDesc.stdFlags));

			if (1 == StyleDescription.maskBit4096Hi.getValue(styleDesc.stdFlags)) {
				s.setProperty(1207, BooleanProperty.TRUE);
			}

			s.setPriority(StyleDescription.maskIstdNext.getValue(styleDesc.stdSpecialFlags));
		}
	}

	/**
	 * The word context
	 */
	WordContext context;

	/**
	 * Paragraph Property Reader
	 */
	DocSprmReader paragraphReader;
	
	/**
	 * Character Property Reader
	 */
	CharacterPropertyReader characterReader;
	/**
	 * The default paragraph style.
	 */
	protected ParagraphStyle defaultParagraphStyle;

	/**
	 * The default list style.
	 */
	protected Style templateStyle;
	
	public final int getStyleId(int istc) {
		return styleIdByIndex.get(istc, -1);
	}

	/**
	 * Returns the default paragraph style.
	 */
	public final ParagraphStyle getDefaultParagraphStyle() {
		return defaultParagraphStyle;
	}

	/**
	 * The default character style.
	 */
	protected Style defaultCharacterStyle;

	/**
	 * The default table style.
	 */
	protected Style defaultTableStyle;

	/**
	 * Length of the stylesheet header.
	 */
	private int headerLength;

	/**
	 * Size of the fixed part of each style description.
	 */
	private int stdBaseLength;

	private int fontCount;

	private int stshiFlags;

	private int maxStyleCount;
	private int latentStyleCount;

	private int[] defaultStyleIds;

	/**
	 * Gets a style based on its ID.
	 *
	 * @param id
	 *            the style's ID.
	 *            If unknown, null will be returned.
	 * @return the style
	 */
	public final Style getStyleById(int id) {
		return (Style) stylesById.get(id);
	}

}
