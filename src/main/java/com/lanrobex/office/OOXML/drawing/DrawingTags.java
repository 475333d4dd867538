/*
 * Shared drawing name constants: six byte arrays made with String.getBytes() in the platform
 * default charset, plus normAutofitName, a String held as Object.
 */
package com.lanrobex.office.OOXML.drawing;

public final class DrawingTags {
	public static final byte[] extName = "ext".getBytes();
	public static final byte[] inlineName = "inline".getBytes();
	public static final byte[] extentName = "extent".getBytes();
	public static final byte[] cxName = "cx".getBytes();
	public static final byte[] cyName = "cy".getBytes();
	public static final byte[] docPrName = "docPr".getBytes();
	public static final byte[] picName = "pic".getBytes();
	public static final Object normAutofitName = "normAutofit";
}
