/*
 * Holds fixed names and values as byte arrays, so part writers can put them straight onto a byte
 * stream. Each array comes from String.getBytes() with the platform charset. Because these texts
 * are ASCII only, that gives the same bytes as UTF-8 on any ASCII-compatible default charset.
 */
package com.lanrobex.office.OOXML;

/**
 * Names and values that the part writers write as bytes.
 */
public final class WordAttributes {
	public static final byte[] COLON = ":".getBytes();
	public static final byte[] XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
			.getBytes();
	public static final byte[] HEADER_END = "\r\n".getBytes();
	/**
	 * These are aliases, not copies. settingsPrologue and settingsPrologueEnd are the very arrays
	 * of XML_HEADER and HEADER_END, just as val and VALUE are VAL's array.
	 */
	public static final byte[] settingsPrologue = XML_HEADER;
	public static final byte[] settingsPrologueEnd = HEADER_END;
	public static final byte[] XMLNS = "xmlns".getBytes();
	public static final byte[] TRUE_VALUE = "true".getBytes();
	public static final byte[] FALSE_VALUE = "false".getBytes();
	public static final byte[] VAL = "val".getBytes();
	public static final byte[] val = VAL;
	public static final byte[] VALUE = VAL;
	public static final byte[] ID = "Id".getBytes();
	public static final byte[] id = "id".getBytes();
	public static final byte[] TYPE = "Type".getBytes();
	public static final byte[] TARGET = "Target".getBytes();
	public static final byte[] TARGET_MODE = "TargetMode".getBytes();
	public static final byte[] RELATIONSHIP = "Relationship".getBytes();
	public static final byte[] RELATIONSHIPS = "Relationships".getBytes();

	private WordAttributes() {
	}
}
