package com.lanrobex.office.word.convert.doc.crypto;

/**
 * 
 * container for the RC4 stream cipher key
 * 
 */
public final class KeyBuffer {

	/**
	 * Filled by deriveKey; only the first 5 bytes feed block keys.
	 */
	byte[] bytes = new byte[16];

	private KeyBuffer() {
	}

	KeyBuffer(byte unused) {
		this();
	}

}
