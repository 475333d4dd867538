/*
 * Gives random-access little-endian reads over one compound-file stream, which is read fully into
 * memory at construction. Every read goes through readIntoRange, which copies the stream one
 * 512-byte sector at a time into sectorBuffer. Once setDecryptionKey has attached a key, each
 * sector is also decrypted there with a cipher keyed by its sector number. Reads stop at limit,
 * which setLimit can lower below the stream size to confine a caller to a sub-range.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.convert.doc.crypto.KeyBuffer;
import com.lanrobex.office.word.convert.doc.crypto.Rc4CryptoApi;

import java.io.UnsupportedEncodingException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

public final class DocumentStream implements IOLEDataStream {
	DocumentInputStream document;

	private final long size;

	/**
	 * The whole stream contents; each sector is copied from here, so decryption never alters this
	 * array.
	 */
	private final byte[] bytes;

	long position = 0;

	long limit = -1;

	/**
	 * Index of the sector now held in sectorBuffer, or -1 before the first read, which forces a
	 * load.
	 */
	int currentSector = -1;

	byte[] sectorBuffer = new byte[512];

	byte[] scratch = new byte[32];

	/**
	 * Valid bytes in sectorBuffer: below 512 only for the final, partial sector, and 0 past the
	 * stream's end.
	 */
	int bufferLength = 0;

	private Rc4CryptoApi cipher = null;

	/**
	 * Count of leading bytes in sector 0 that the cipher skips and that are returned as stored.
	 */
	private int firstSectorOffset;

	@Override
	public final boolean isAtEnd() {
		return position >= limit;
	}

	@Override
	public final byte readByte() {
		if (readIntoRange(scratch, 0, 1) != 1) {
			throw sneakyThrow(new EOFStreamException());
		}

		return scratch[0];
	}

	@Override
	public final byte[] readBytes(int count) throws EOFStreamException {
		byte[] buffer = new byte[count];
		int numRead = readInto(buffer);
		if (numRead != count) {
			throw new EOFStreamException();
		}
		return buffer;
	}

	public final char readChar() throws EOFStreamException {
		if (this.readIntoRange(scratch, 0, 2) != 2) {
			throw new EOFStreamException();
		}

		// Combines two bytes low first into one UTF-16 unit: bytes 41 00 give 'A'.
		return (char) ((scratch[0] & 0xff) | ((scratch[1] & 0xff) << 8));
	}

	@Override
	public final int readInt() {
		if (this.readIntoRange(scratch, 0, 4) != 4) {
			throw sneakyThrow(new EOFStreamException());
		}

		return (scratch[0] & 0xff) | ((scratch[1] & 0xff) << 8)
				| ((scratch[2] & 0xff) << 16) | ((scratch[3] & 0xff) << 24);
	}

	@Override
	public final short readShort() {
		if (this.readIntoRange(scratch, 0, 2) != 2) {
			throw sneakyThrow(new EOFStreamException());
		}

		return (short) ((scratch[0] & 0xff) | ((scratch[1] & 0xff) << 8));
	}

	@Override
	public final String readString(int characters, String encoding)
			throws EOFStreamException, UnsupportedEncodingException {
		byte[] buffer = readBytes(characters);
		String result = new String(buffer, 0, characters, encoding);
		// Moves two bytes beyond the decoded text, so the cursor ends characters + 2 past its
		// start.
		seek(SeekType.current, 2);

		return result;
	}

	@Override
	public final short readUnsignedByte() {
		if (this.readIntoRange(scratch, 0, 1) != 1) {
			throw sneakyThrow(new EOFStreamException());
		}

		return (short) (scratch[0] & 0xff);
	}

	public DocumentStream(DocumentInputStream doc) {
		document = doc;
		limit = size = document.available();
		bytes = new byte[(int) size];
		document.readFully(bytes);
	}

	@Override
	public final int readUnsignedShort() {
		if (this.readIntoRange(scratch, 0, 2) != 2) {
			throw sneakyThrow(new EOFStreamException());
		}

		return (scratch[0] & 0xff) | ((scratch[1] & 0xff) << 8);
	}

	@Override
	public final long getPosition() {
		return this.position;
	}

	@Override
	public final int readInto(byte[] result) {
		return this.readIntoRange(result, 0, result.length);
	}

	@Override
	public final int readIntoRange(byte[] result, int offset, int length) {
		if (offset + length > result.length) {
			throw new AssertionError();
		}

		if (offset < 0 || length < 0) {
			throw new AssertionError();
		}

		int savedLength = length;

		// Example: position 1000 with length 100 starts in sector 1 at offset 488; 24 bytes come
		// from sector 1, then sector 2 is loaded and supplies the other 76.
		int sectorIndex = (int) this.position / 512;
		int dataOffset = (int) this.position % 512;
		// Never reads past limit; a request that goes beyond it returns fewer bytes.
		length = (int) Math.max(0, Math.min(length, limit - position));
		savedLength = length;

		while (length > 0) {
			if (currentSector != sectorIndex) {
				// The sector is copied from the whole stream, read at construction, whenever the
				// sector changes, so reading backwards also works.
				bufferLength = (int) Math.max(0, Math.min(512, size - sectorIndex * 512L));
				if (bufferLength > 0) {
					System.arraycopy(bytes, sectorIndex * 512, sectorBuffer, 0, bufferLength);
				}

				currentSector = sectorIndex;

				if (cipher != null) {
					// The cipher is rekeyed with the sector number each time a sector is loaded,
					// so any sector can be decrypted without first reading the sectors before it.
					cipher.initBlockKey(currentSector);

					int skipped = 0;

					if (currentSector == 0) {
						skipped = firstSectorOffset;
						// Skipping advances the keystream without decrypting, so the later bytes
						// of sector 0 meet the same keystream position they would have if the
						// skipped bytes had been decrypted.
						cipher.skipBytes(skipped);
					}

					if (bufferLength - skipped > 0) {
						cipher.crypt(sectorBuffer, skipped,
								bufferLength - skipped);
					}
				}
			}

			// Reached when the wanted offset lies past the stream's last byte, for instance when
			// limit was set beyond size.
			if (bufferLength <= dataOffset) {
				break;
			}

			if (bufferLength - dataOffset < length) {
				int lengthCopied = bufferLength - dataOffset;
				System.arraycopy(sectorBuffer, dataOffset, result, offset,
						lengthCopied);
				offset += lengthCopied;

				length -= lengthCopied;
				dataOffset = 0;
				sectorIndex++;
			} else {
				System.arraycopy(sectorBuffer, dataOffset, result, offset,
						length);

				length = 0;
			}
		}

		int totalRead = savedLength - length;

		this.position += totalRead;

		return totalRead;
	}

	public final String readChars(int chars) throws EOFStreamException {
		char[] buffer = new char[chars];

		for (int i = 0; i < chars; i++) {
			buffer[i] = readChar();
		}

		return new String(buffer);
	}

	@Override
	public final long seek(SeekType seekType, long offset) {
		if (seekType == SeekType.begin) {
			this.position = offset;
		} else if (seekType == SeekType.current) {
			this.position += offset;
		} else {
			// End offsets count from the full size, not from limit.
			this.position = size + offset;
		}

		// A position past limit is kept as given, and reads from there return no bytes.
		if (this.position < 0 || this.position > limit) {
			return this.position;
		}

		return this.position;
	}

	public final void setLimit(long newLength) {
		limit = newLength;

		// Pulls the cursor back so it never sits past the new limit.
		if (position > newLength) {
			position = newLength;
		}
	}

	public final void resetLimit() {
		// The position is left as it is.
		limit = size;
	}

	final void setDecryptionKey(KeyBuffer key, int encryptedFrom) {
		if (key != null) {
			// Only sector 0 applies this offset, so it must fall inside a single sector.
			if (encryptedFrom < 0 || encryptedFrom >= 512) {
				throw new AssertionError();
			}

			this.firstSectorOffset = encryptedFrom;
			this.cipher = new Rc4CryptoApi(key);
		} else {
			this.cipher = null;
		}
	}

	// Throws a checked exception from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
