/*
 * Reads and writes one picture record in a record stream. parse walks 8-byte headers read by
 * RecordHeader. It can take a reference index from a nested record inside a 0xF004 container. On a
 * 0xF007 record it reads the fixed fields, derives the format code from a nested record's type,
 * and locates the image bytes. write builds the same layout from the fields, copies the image from
 * a stream, then seeks back to patch sizes known only after the copy. getImageType and isMetafile
 * read the format code and compression byte that both paths fill.
 */
package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;
import com.lanrobex.office.word.convert.doc.usermodel.Picture.ImageType;

import java.io.InputStream;
import java.util.Random;

public final class PictureRecord {
	/**
	 * Fixed header that may precede PICT data. When it is present, the real
	 * data offset and size follow it.
	 */
	public static final byte[] DEFAULT_HEADER = {
			0x14, 0x00, 0x00, 0x00, 0x26, 0x06, 0x0F, 0x00, 0x1E, 0x00, // early-part
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x04, 0x00, 0x14, 0x00, 0x00, 0x00, // doc-name-part
			0x57, 0x6F, 0x72, 0x64, 0x0E, 0x00, 0x4D, 0x69, 0x63, 0x72, 0x6F, 0x73, 0x6F, 0x66, 0x74, 0x20, 0x57, 0x6F, 0x72, 0x64, 0x0E, 0x00, // id-name

			0x00, 0x00, 0x26, 0x06, 0x0F, 0x00, 0x12, 0x00, 0x57, 0x6F, 0x72, 0x64, (byte) 0xFF, (byte) 0xFF, 0x08, 0x00, 0x00, 0x00, // version-part
	};

	/**
	 * parse sets this from the first int of a nested 0xF00A record, or to -1 when a searched
	 * 0xF004 container has none; the no-argument constructor leaves it 0.
	 */
	public int blipIndex;
	/**
	 * Sixteen bytes; the format-code constructor fills them randomly, and write emits them twice,
	 * once in the outer payload and once after the nested header.
	 */
	byte[] guid = new byte[16];
	/**
	 * Format code: parse derives it as nested type minus 0xF018, so 0xF01A gives 2; write adds
	 * 0xF018 back when writing.
	 */
	public short type;
	/**
	 * First two payload bytes of the 0xF007 record; parse reads them and write emits them in the
	 * same order.
	 */
	byte marker;
	byte markerCopy;
	short unit;
	int reserved;
	int refCount;
	int headerSize;
	byte flagA;
	/**
	 * parse skips nameLength * 2 bytes after the 36 fixed payload bytes before reading the nested
	 * header.
	 */
	byte nameLength;
	byte headerFlags;
	byte padding;
	/**
	 * A nonzero value makes isMetafile return false; parse reads it from the metafile prefix only
	 * for codes 2 to 4.
	 */
	public byte compression;

	/**
	 * Absolute stream position of the image bytes: parse sets it in the source stream, write in
	 * the output stream.
	 */
	public int dataOffset;
	public int dataSize;

	/**
	 * Creates new PictureRecord
	 */
	public PictureRecord() {
		// do nothing
	}

	/**
	 * Takes 16 random bytes, then forces the high nibble of byte 6 to 4 and the top two bits of
	 * byte 8 to binary 10, the version and variant layout of a random UUID; the buffer must hold
	 * at least 16 bytes.
	 */
	private static void fillGuid(final byte[] _buffer) {
		final Random rnd = new Random();
		for (int i = 0; i < 16; ++i) {
			_buffer[i] = (byte) rnd.nextInt(256);
		}
		_buffer[6] &= 0xF;
		_buffer[6] |= 0x40; // hard code version
		_buffer[8] &= 0x3F;
		_buffer[8] |= 0x80; // hard code variant

	}

	/**
	 * Creates new PictureRecord
	 * 
	 * @param imageFormat
	 *            the format code of the picture, see {@link #getImageType()}
	 */
	public PictureRecord(final byte imageFormat) {
		this.type = imageFormat;
		// Code 4 stores markers 3 and 4; every other code is copied into both markers.
		if (imageFormat == 4) {
			this.marker = 0x03;
			this.markerCopy = 0x04;
		} else {
			this.marker = imageFormat;
			this.markerCopy = imageFormat;
		}
		fillGuid(guid);
		this.unit = (short) 0xFF;
		this.reserved = 0;
		this.refCount = 1;
		headerSize = 0x44;
		flagA = 0x00;
		nameLength = 0x00;
		this.headerFlags = 0x26;
		this.padding = 0x00;
		this.compression = (byte) 0xFE;
	}

	/**
	 * Parses the records at the given offset. Returns null when no picture
	 * data record is found.
	 */
	public static PictureRecord parse(final IOLEDataStream _dataReader, final int _recordOffset, final int _recordSize) {
		// A fresh record has blipIndex 0, so the first 0xF004 container is searched; once a search
		// leaves -1, later containers are only skipped.
		PictureRecord rec = new PictureRecord();
		RecordHeader header = new RecordHeader();
		boolean foundBlob = false;
		int pos = 0;
		// Each pass reads an 8-byte header at _recordOffset + pos; any type other than 0xF004 or
		// 0xF007 returns null at once.
		while ((pos < _recordSize) && !foundBlob) {
			pos += header.readHeader(_dataReader, _recordOffset + pos);
			switch (header.type) {
			case 0xF004: {
				if (rec.blipIndex != -1) {
					// Search the inner records for the picture reference
					int startOffset = _recordOffset + pos;
					int recordSize = header.size;
					RecordHeader bseHeader = new RecordHeader();
					// Stays -1 when no reference record is found
					int blipIndex = -1;
					int nestedOffset = 0;
					while (nestedOffset < recordSize) {
						// readHeader leaves the stream just past the nested header, so the readInt
						// below reads the first payload int of the 0xF00A record.
						nestedOffset += bseHeader.readHeader(_dataReader, startOffset + nestedOffset);
						if (bseHeader.type == 0xF00A) {
							blipIndex = _dataReader.readInt();
							break;
						}
						// A negative size or one running past the container stops the scan,
						// leaving blipIndex at -1.
						if (bseHeader.size < 0 || bseHeader.size > recordSize - nestedOffset) {
							break;
						}
						// Next position
						nestedOffset += bseHeader.size;
					}
					rec.blipIndex = blipIndex;
				}
				// Next position
				if (header.size < 0 || header.size > _recordSize - pos) {
					// An out-of-range size ends the outer loop without a picture record, so parse
					// returns null.
					pos = _recordSize;
				} else {
					pos += header.size;
				}
				break;
			}
			case 0xF007: {
				int offset = _recordOffset + pos;
				int recordSize = header.size;
				RecordHeader nestedHeader = new RecordHeader();
				// The fixed payload is 1+1+16+2+4+4+4+1+1+1+1 = 36 bytes, which is the 36 added to
				// newPos below.
				_dataReader.seek(SeekType.begin, offset);
				rec.marker = _dataReader.readByte();
				rec.markerCopy = _dataReader.readByte();
				_dataReader.readInto(rec.guid);
				rec.unit = _dataReader.readShort();
				rec.reserved = _dataReader.readInt();
				rec.refCount = _dataReader.readInt();
				rec.headerSize = _dataReader.readInt();
				rec.flagA = _dataReader.readByte();
				rec.nameLength = _dataReader.readByte();
				rec.headerFlags = _dataReader.readByte();
				rec.padding = _dataReader.readByte();
				// Example: nameLength 3 puts the nested header at offset + 42, and newPos becomes
				// 50 once its 8 bytes are added.
				int newPos = 36 + (rec.nameLength * 2);
				newPos += nestedHeader.readHeader(_dataReader, offset + newPos);
				// Codes outside 2 to 7 match neither branch but still set foundBlob, leaving
				// dataOffset and dataSize at 0.
				rec.type = (short) (nestedHeader.type - 0xF018);
				switch (rec.type) {
				case 2:
				case 4:
				case 3: {
					boolean isMetafile = false;
					offset = offset + newPos;
					recordSize = nestedHeader.size;
					// Any other instance value means a 32 byte prefix instead of 16
					switch (nestedHeader.type - 0xF018) {
					case 2:
						// The shift binds tighter than the XOR, so this tests whether options >> 4
						// differs from 0x3D4; write emits 0x3D40 for code 2, which gives a 16-byte
						// prefix here.
						if ((nestedHeader.options >> 4 ^ 0x3D4) != 0) {
							isMetafile = true;
						}
						break;
					case 4:
						if ((nestedHeader.options >> 4 ^ 0x542) != 0) {
							isMetafile = true;
						}
						break;
					case 3:
						if ((nestedHeader.options >> 4 ^ 0x216) != 0) {
							isMetafile = true;
						}
						break;
					}
					int metafileHeaderSize = isMetafile ? 32 : 16;
					offset = offset + metafileHeaderSize;
					_dataReader.seek(SeekType.begin, offset);
					// Skip the eight values before the compression flag
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					_dataReader.readInt();
					rec.compression = _dataReader.readByte(); // 0x00 or 0xFE
					// Skip the values, the compression flag and the filter byte
					offset += 34;
					rec.dataOffset = offset;
					_dataReader.seek(SeekType.begin, rec.dataOffset);
					// Example: nested size 1050 with a 16-byte prefix gives 1050 - 16 - 34 = 1000
					// image bytes; a negative result returns null.
					rec.dataSize = nestedHeader.size - metafileHeaderSize - 34;
					if (rec.dataSize < 0) {
						return null;
					}
					// PICT data may start with the fixed header
					if (rec.type == 4) {
						// For PICT the 18 bytes after dataOffset are skipped and the next bytes
						// are compared with DEFAULT_HEADER; on a match, two ints give a further
						// offset and size.
						_dataReader.seek(SeekType.current, 18);
						byte[] emfData = new byte[DEFAULT_HEADER.length];
						_dataReader.readInto(emfData);
						boolean hasHeader = isEqual(emfData, DEFAULT_HEADER);
						if (hasHeader) {
							int extraOffset = _dataReader.readInt();
							int extraSize = _dataReader.readInt();
							// The pair is taken only when it lies within dataSize; the sum is done
							// in long so two large ints cannot wrap to a small value.
							if (extraOffset >= 0 && extraSize >= 0
									&& (long) extraOffset + (long) extraSize <= (long) rec.dataSize) {
								rec.dataOffset += extraOffset;
								rec.dataSize = extraSize;
							}
						}
					}
					break;
				}
				case 5:
				case 6:
				case 7: {
					boolean isMetafile = false;
					offset = offset + newPos;
					recordSize = nestedHeader.size;
					// Any other instance value means a 32 byte prefix instead of 16
					switch (nestedHeader.type - 0xF018) {
					case 5:
						if ((nestedHeader.options >> 4 ^ 0x46A) != 0) {
							isMetafile = true;
						}
						break;
					case 6:
						if ((nestedHeader.options >> 4 ^ 0x6E0) != 0) {
							isMetafile = true;
						}
						break;
					case 7:
						if ((nestedHeader.options >> 4 ^ 0x7A8) != 0) {
							isMetafile = true;
						}
						break;
					}
					int metafileHeaderSize = isMetafile ? 32 : 16;
					// The extra byte matches the single 0xFF byte write emits before non-metafile
					// data, so JPEG options 0x46A0 give 17 bytes before the image.
					metafileHeaderSize += 1;
					offset = offset + metafileHeaderSize;
					rec.dataOffset = offset;
					rec.dataSize = nestedHeader.size - metafileHeaderSize;
					if (rec.dataSize < 0) {
						return null;
					}
					int dataLength = rec.dataSize;
					break;
				}
				}
				// Got it!
				foundBlob = true;
				break;
			}
			default:
				return null;
			}
		}
		if (!foundBlob) {
			rec = null;
		}
		return rec;
	}

	/**
	 * @return the image type of the stored format
	 */
	public final ImageType getImageType() {
		// Only codes 2 to 7 map to a known type; 1 and anything else give eUnknown.
		ImageType imageType;
		switch (type) {
		case 2:
			imageType = ImageType.eEmf;
			break;
		case 3:
			imageType = ImageType.eWmf;
			break;
		case 4:
			imageType = ImageType.ePict;
			break;
		case 5:
			imageType = ImageType.eJpg;
			break;
		case 6:
			imageType = ImageType.ePng;
			break;
		case 7:
			imageType = ImageType.eDib;
			break;
		default:
			imageType = ImageType.eUnknown;
			break;
		}
		return imageType;
	}

	public final int getDataSize() {
		return dataSize;
	}

	public final int getDataOffset() {
		return dataOffset;
	}

	public final boolean isMetafile() {
		// A record from the format-code constructor has compression 0xFE, so it reports false
		// until parse reads a 0 compression byte.
		boolean isMetafile = false;
		switch (type) {
		case 3:
		case 2:
		case 4:
			isMetafile = true;
			break;
		}
		if (isMetafile && compression != 0) {
			isMetafile = false;
		}
		return isMetafile;
	}

	public final int write(final StreamWriter _writer, final InputStream _imageData) {
		try {
			// Layout from recordStart: an 8-byte outer header, 36 payload bytes, an 8-byte nested
			// header at +44, the guid at +52, then the trailer.
			int recordStart = (int) _writer.getPosition();
			// Example: code 5 gives options 0x52.
			final int recordOptions = (type << 4) | 2;
			_writer.writeIntAsShort(recordOptions); // Options
			_writer.writeIntAsShort(0xF007);
			_writer.writeInt(0); // size
			// Header part
			_writer.writeByte(marker);
			_writer.writeByte(markerCopy);
			_writer.writeBytes(guid);
			_writer.writeShort(unit);
			_writer.writeInt(reserved);
			_writer.writeInt(refCount);
			_writer.writeInt(headerSize);
			_writer.writeByte(flagA);
			_writer.writeByte(nameLength);
			_writer.writeByte(headerFlags);
			_writer.writeByte(padding);

			// These shorts are read back by parse as the nested options, whose value >> 4 picks
			// the 16- or 32-byte prefix.
			switch (type) {
			case 1:
				_writer.writeIntAsShort(0);
				break;
			case 2:
				_writer.writeIntAsShort(0x3D40);
				break;
			case 3:
				_writer.writeIntAsShort(0x2160);
				break;
			case 4:
				_writer.writeIntAsShort(0x5420);
				break;
			case 5:
				_writer.writeIntAsShort(0x46A0);
				break;
			case 6:
				_writer.writeIntAsShort(0x6E00);
				break;
			case 7:
				_writer.writeIntAsShort(0x7A80);
				break;
			default:
				break;
			}
			_writer.writeIntAsShort(0xF018 + type);

			_writer.writeInt(0);

			_writer.writeBytes(guid);

			int trailerSize;
			// The metafile trailer is 16 guid bytes, eight ints and two bytes, 50 in all; other
			// codes use the guid plus one 0xFF byte, 17 in all.
			if (type == 3 || type == 2 || type == 4) {
				_writer.writeInt(0);
				_writer.writeInt(100);
				_writer.writeInt(0);
				_writer.writeInt(100);
				_writer.writeInt(0);
				_writer.writeInt(1000);
				_writer.writeInt(1000);

				// The size values are filled in after the copy
				_writer.writeInt(0);
				_writer.writeByte(compression);
				_writer.writeByte((byte) 0xFE); // Filter
				trailerSize = 50;
			} else {
				_writer.writeByte((byte) 0xFF);
				trailerSize = 17;
			}

			int dataStart = (int) _writer.getPosition();
			// Copy image
			final byte[] buffer = new byte[1024];
			// Copying stops once available() returns 0, so the input must report its remaining
			// byte count, as PictureStream does.
			while (_imageData.available() > 0) {
				int count = _imageData.read(buffer);
				if (count > 0) {
					_writer.writeRange(buffer, 0, count);
				}
			}
			int dataSize = (int) _writer.getPosition() - dataStart;

			int offset;
			if (type == 3 || type == 2 || type == 4) {
				// The first trailer int at +68 and the eighth at +96 both receive the image
				// length.
				offset = recordStart + 68;
				_writer.seek(SeekType.begin, offset);
				_writer.writeInt(dataSize);
				offset = recordStart + 68 + 28;
				_writer.seek(SeekType.begin, offset);
				_writer.writeInt(dataSize);
			}
			offset = recordStart + 4;
			_writer.seek(SeekType.begin, offset);
			// Outer size excludes its own 8-byte header: 36 + 8 + trailer + data.
			_writer.writeInt(dataSize + 44 + trailerSize); // Size

			// The int at +28, first written from reserved, is overwritten with the nested record's
			// length including its header.
			offset = recordStart + 28;
			_writer.seek(SeekType.begin, offset);
			_writer.writeInt(dataSize + 8 + trailerSize); // Picture size

			offset = recordStart + 48;
			_writer.seek(SeekType.begin, offset);
			_writer.writeInt(dataSize + trailerSize); // Inner record size

			// Example: a 1000-byte JPEG gives outer size 1061, 1025 at +28, nested size 1017 and
			// return value 1065. The last seek leaves the writer at recordStart + 52.
			this.dataSize = dataSize;
			this.dataOffset = dataStart;
			return trailerSize + (dataSize + 44) + 4;
		} catch (final Throwable e) {
			// A checked exception from the writer or the input is rethrown unchanged without being
			// declared.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable _thrown) throws T {
		// The cast is erased, so the original throwable propagates; the return type only lets
		// callers write throw and never yields a value.
		throw (T) _thrown;
	}

	/**
	 * Compares up to the shorter length and returns false only for an empty left array or a
	 * differing byte; parse passes two arrays of equal length.
	 */
	private static boolean isEqual(final byte[] _left, final byte[] _right) {
		final byte[] left = new byte[_left.length];
		final byte[] right = new byte[_right.length];
		System.arraycopy(_left, 0, left, 0, _left.length);
		System.arraycopy(_right, 0, right, 0, _right.length);
		boolean isEqual = left.length > 0;
		int i = 0;
		while (isEqual && (i + 0) < left.length && i < right.length) {
			if (left[i + 0] != right[i]) {
				isEqual = false;
			}
			++i;
		}
		return isEqual;
	}
}
