/*
 * Reads an encryption header from a stream of little-endian ints: a size counting the bytes after
 * it, then flags, a reserved field, algorithm, hash algorithm, key size and provider type.
 * Whatever the size covers beyond those 24 bytes is skipped, so the stream is left just past the
 * header.
 */
package com.lanrobex.office.word.convert.doc.crypto;

import com.lanrobex.office.exceptions.FileCorruptedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.LittleEndian;

public final class EncryptionInfoHeader {

	private int keySize;
	private int algorithmId;
	private int hashAlgorithmId;
	private int flags;
	private int providerType;

	public EncryptionInfoHeader(InputStream in) throws IOException {

		int remaining = LittleEndian.readInt(in);
		this.flags = LittleEndian.readInt(in);
		remaining -= 4;
		// SizeExtra: a nonzero value is treated as a corrupt file.
		int reserved = LittleEndian.readInt(in);
		remaining -= 4;
		if (reserved != 0) {
			throw new FileCorruptedException();
		}
		this.algorithmId = LittleEndian.readInt(in);
		remaining -= 4;
		this.hashAlgorithmId = LittleEndian.readInt(in);
		remaining -= 4;
		this.keySize = LittleEndian.readInt(in);
		remaining -= 4;
		this.providerType = LittleEndian.readInt(in);
		remaining -= 4;
		// With a size of 40, 24 bytes are consumed and 16 are skipped; a short skip means the
		// stream ended early and is treated as corruption.
		if (remaining != in.skip(remaining)) {
			throw new FileCorruptedException();
		}
	}

	public final int getKeySize() {
		return keySize;
	}

	public final int getAlgorithmId() {
		return algorithmId;
	}

	public final int getFlags() {
		return flags;
	}

	public final int getHashAlgorithmId() {
		return hashAlgorithmId;
	}

}
