/*
 * Parses 52 bytes of RC4 key data: a 4-byte version that must equal 0x00010001, then salt,
 * verifier and verifier hash at offsets 4, 20 and 36, 16 bytes each. The public no-argument
 * constructor leaves all three arrays zeroed.
 */
package com.lanrobex.office.word.convert.doc.crypto;

import com.lanrobex.office.exceptions.UnsupportedCryptographyException;
import com.lanrobex.office.exceptions.UnsupportedFileFormatException;

import org.apache.poi.util.LittleEndian;

public final class Rc4EncryptionInfo extends Rc4KeyData {

	public Rc4EncryptionInfo(byte[] bytes) {
		this(bytes, (byte) 0);

	}

	private Rc4EncryptionInfo(byte[] bytes, byte dummy) {
		if (52 > bytes.length) {
			throw new UnsupportedFileFormatException();
		}
		if (LittleEndian.getInt(bytes, 0) != 0x00010001) {
			throw new UnsupportedCryptographyException();
		}
		System.arraycopy(bytes, 4, salt, 0, 16);
		System.arraycopy(bytes, 20, verifier, 0, 16);
		System.arraycopy(bytes, 36, verifierHash, 0, 16);
	}

	public Rc4EncryptionInfo() {
	}
}
