/*
 * Reads verifier data from a stream in order: a salt size that must be 16, the salt, a 16-byte
 * encrypted verifier, a hash size, and a 32-byte encrypted hash.
 */
package com.lanrobex.office.word.convert.doc.crypto;

import com.lanrobex.office.exceptions.FileCorruptedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.LittleEndian;

public final class VerifierInfo {

	private byte[] salt;
	private byte[] encryptedVerifier;
	private int verifierHashSize;
	private byte[] encryptedVerifierHash;

	public VerifierInfo(InputStream inputStream) throws IOException {

		if (LittleEndian.readInt(inputStream) != 16) {
			throw new FileCorruptedException();
		}
		this.salt = new byte[16];
		// Any read returning fewer bytes than asked, including at end of stream, is treated as
		// corruption.
		if (16 != inputStream.read(salt)) {
			throw new FileCorruptedException();
		}

		this.encryptedVerifier = new byte[16];
		if (16 != inputStream.read(encryptedVerifier)) {
			throw new FileCorruptedException();
		}

		// The hash size is only returned by getVerifierHashSize; the number of hash bytes read
		// stays 32 whatever it is.
		this.verifierHashSize = LittleEndian.readInt(inputStream);

		this.encryptedVerifierHash = new byte[32];
		if (32 != inputStream.read(encryptedVerifierHash)) {
			throw new FileCorruptedException();
		}

	}

	public final byte[] getEncryptedVerifier() {
		return encryptedVerifier;
	}

	public final byte[] getEncryptedVerifierHash() {
		return encryptedVerifierHash;
	}

	public final byte[] getSalt() {
		return salt;
	}

	public final int getVerifierHashSize() {
		return verifierHashSize;
	}

}
