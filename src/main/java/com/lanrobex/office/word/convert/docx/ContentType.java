package com.lanrobex.office.word.convert.docx;

/**
 * Data-type codes of the raw XML kept in the importer's document file
 * (SimpleUnknownDataProperty / UnknownDataElement). FONT and FONT_DATA are one code: the font
 * table writer looks for FONT among what FontElement stored as FONT_DATA.
 */
public final class ContentType {
	/**
	 * Each constant tags where a recorded XML span came from, so copies are replayed to the right
	 * part.
	 */
	public static final int DEFAULT = 0;
	public static final int DOCUMENT = 1;
	public static final int DRAWING = 2;
	public static final int DRAWING_DATA = 3;
	public static final int FONT_DATA = 4;
	public static final int FONT = FONT_DATA;
	public static final int PICT_DATA = 5;
	/**
	 * Code of the settings.xml copy made by DocxImporter.recordSettings.
	 */
	public static final int settings = 6;

	private ContentType() {
	}
}
