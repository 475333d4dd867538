package com.lanrobex.office.word.convert.doc.crypto;

/**
 * container for the RC4 internal state
 * 
 */
public final class Rc4State {

	/**
	 * Kept as bytes; Rc4Cipher masks them with 0xff to get indices 0–255.
	 */
	public byte outerIndex;
	public byte innerIndex;
	/**
	 * S-Box composed of all possible 8bit values. The contents is permutated in
	 * every step depending on the key.
	 */
	public byte[] sbox = new byte[256];
}
