/*
 * Describes a picture data block in an OLE data stream and can copy it, expose its image bytes, or
 * write a new block. The stream constructor parses the fixed header, skips an optional name, and
 * then lets PictureRecord find the real image bytes, their type and whether they are compressed.
 * The MIME constructor builds the header values for a new picture, which writeTo then serializes
 * along with its records and the image. Every read or seek on the shared stream happens inside a
 * lock on that stream, because seeking moves a position that other users share.
 */
package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.util.UnitConverter;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;

import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.InflaterInputStream;

public class Picture implements Serializable, Cloneable {

	public enum ImageType {
		eJpg,
		ePng,
		eGif,
		eBmp,
		eTiff,
		eWmf,
		eEmf,
		eDib,
		ePict,
		eUnknown
	}

	private static final long serialVersionUID = 7496449134464687983L;
	private short dxaOrigin;
	private short dyaOrigin;
	private ImageType _imageType = ImageType.eUnknown;
	private int _height = -1;
	private int _width = -1;
	private int _imageID = -1;
	/**
	 * Because this field is transient, it is null after deserialization until setDataStream is
	 * called; copyWithData and getPictureStream need it.
	 */
	transient IOLEDataStream dataStream;
	private int _dataBlockStartOfsset;
	private int dataBlockSize;
	private int cbHeader;
	private short mfp_mm;
	private short mfp_xExt;
	private short mfp_yExt;
	private short mfp_hMF;
	private int dxaGoal;
	private int dyaGoal;
	private int _aspectRatioX;
	private int _aspectRatioY;
	private short dxaCropLeft;
	private short dyaCropTop;
	private short dxaCropRight;
	private short dyaCropBottom;
	private int _pictureBytesStartOffset;
	private int _pictureSize;
	private String _name;
	private boolean _isCompressed; // zlib compressed

	public Picture(IOLEDataStream dataStream, int dataBlockStartOffset) {

		this.dataStream = dataStream;
		this._dataBlockStartOfsset = dataBlockStartOffset;
		// The lock keeps each seek and read sequence atomic against other code that synchronizes
		// on the same stream.
		synchronized (this.dataStream) {
			this.dataStream.seek(SeekType.begin, this._dataBlockStartOfsset);
			this.dataBlockSize = this.dataStream.readInt();
			this.cbHeader = this.dataStream.readUnsignedShort();
			this.mfp_mm = this.dataStream.readShort();
			this.mfp_xExt = this.dataStream.readShort();
			this.mfp_yExt = this.dataStream.readShort();
			this.mfp_hMF = this.dataStream.readShort();
			// After the 14 bytes read so far, this skips 14 more, so dxaGoal is read at block
			// offset 28 and the crop values at offsets 36 to 43.
			this.dataStream.seek(SeekType.current, 14L);
			this.dxaGoal = this.dataStream.readShort();
			this.dyaGoal = this.dataStream.readShort();
			this._aspectRatioX = this.dataStream.readUnsignedShort();
			this._aspectRatioY = this.dataStream.readUnsignedShort();
			this.dxaCropLeft = this.dataStream.readShort();
			this.dyaCropTop = this.dataStream.readShort();
			this.dxaCropRight = this.dataStream.readShort();
			this.dyaCropBottom = this.dataStream.readShort();

			// Image bytes start right after the header. For example, a block at 1000 with cbHeader
			// 68 and dataBlockSize 500 gives a start of 1068 and a size of 432.
			this._pictureBytesStartOffset = this._dataBlockStartOfsset + this.cbHeader;
			this._pictureSize = this.dataBlockSize - this.cbHeader;

			// When mm is 102, a length byte at fixed offset 68 is followed by that many name
			// bytes. A length of 10 moves the start forward by 11 and shrinks the size by 11. If
			// decoding fails, _name stays null.
			if (this.mfp_mm == 102) {
				this.dataStream.seek(SeekType.begin, this._dataBlockStartOfsset + 68);
				short nameLength = this.dataStream.readUnsignedByte();
				this._pictureBytesStartOffset += nameLength + 1;
				this._pictureSize -= nameLength + 1;
				if (nameLength > 0) {
					try {
						this._name = this.dataStream.readString(nameLength, "UTF-8");
					} catch (Exception ex) {
					}
				}
			}

			if (this._pictureSize > 0) {
				// If parse returns null, the raw offsets stay in place, the type stays eUnknown
				// and the ID stays -1.
				PictureRecord record = PictureRecord.parse(this.dataStream, this._pictureBytesStartOffset, this._pictureSize);
				if (record != null) {
					this._pictureBytesStartOffset = record.getDataOffset();
					this._pictureSize = record.getDataSize();
					this._imageType = record.getImageType();
					// A metafile record marks the data as compressed, so getPictureStream will
					// inflate it.
					this._isCompressed = record.isMetafile();
					this._imageID = record.blipIndex;
				}

			}

		}

	}

	public Picture(String mimeType, int pixelWidth, int pixelHeight, int emuWidth, int emuHeight) {
		// Matching is case-insensitive, and any MIME type not listed gives eUnknown.
		String lowerMimeType = mimeType.toLowerCase();
		if (lowerMimeType.compareTo("image/jpeg") == 0) {
			this._imageType = ImageType.eJpg;
		}

		else if (lowerMimeType.compareTo("image/png") == 0) {
			this._imageType = ImageType.ePng;
		}

		else if (lowerMimeType.compareTo("image/x-wmf") == 0) {
			this._imageType = ImageType.eWmf;
		}

		else if (lowerMimeType.compareTo("image/x-emf") == 0) {
			this._imageType = ImageType.eEmf;
		}

		else if ((lowerMimeType.compareTo("image/bmp") == 0) || (lowerMimeType.compareTo("image/x-ms-bmp") == 0)) {
			this._imageType = ImageType.eBmp;
		}

		else if (lowerMimeType.compareTo("image/dib") == 0) {
			this._imageType = ImageType.eDib;
		}

		else if (lowerMimeType.compareTo("image/gif") == 0) {
			this._imageType = ImageType.eGif;
		}

		else if (lowerMimeType.compareTo("image/tiff") == 0) {
			this._imageType = ImageType.eTiff;
		}

		else if (lowerMimeType.compareTo("image/pict") == 0) {
			this._imageType = ImageType.ePict;
		}

		else {
			this._imageType = ImageType.eUnknown;
		}

		// These defaults match the 68-byte header that writeTo emits; aspect values of 1000 make
		// getWidth and getHeight return the unscaled size.
		this.cbHeader = 68;
		this.mfp_mm = 100;
		this.mfp_xExt = 0;
		this.mfp_yExt = 0;
		this.mfp_hMF = 0;
		// A nonzero EMU size wins, and the pixel size is used only when the EMU value is zero.
		if (emuWidth != 0) {
			dxaGoal = UnitConverter.emuToTwips(emuWidth);
		} else {
			dxaGoal = UnitConverter.pixels240ToTwips(pixelWidth);
		}
		if (emuHeight != 0) {
			dyaGoal = UnitConverter.emuToTwips(emuHeight);
		} else {
			dyaGoal = UnitConverter.pixels240ToTwips(pixelHeight);
		}
		this._aspectRatioX = 1000;
		this._aspectRatioY = 1000;
		this.dxaCropLeft = 0;
		this.dyaCropTop = 0;
		this.dxaCropRight = 0;
		this.dyaCropBottom = 0;
	}

	public final Picture copyWithData(StreamWriter writer) throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares dataStream with this picture.
		final Picture rv = (Picture) this.clone();

		byte[] buffer = new byte[1024];
		int bytesWritten;
		int writeSize;

		// The copy's block offset becomes the writer's current position, which is where the raw
		// block is about to be written.
		rv._dataBlockStartOfsset = (int) writer.getPosition();
		synchronized (this.dataStream) {
			bytesWritten = this.dataBlockSize;
			try {
				this.dataStream.seek(SeekType.begin, this._dataBlockStartOfsset);
				// The block is copied in chunks of up to 1024 bytes; a read returning zero or
				// less, or any exception, ends the copy, and the clone is returned either way.
				while (bytesWritten > 0) {
					writeSize = Math.min(bytesWritten, buffer.length);
					if (this.dataStream.readIntoRange(buffer, 0, writeSize) > 0) {
						writer.writeRange(buffer, 0, writeSize);
						bytesWritten -= writeSize;
					} else {
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
		return rv;
	}

	public final int getHeight() {
		// The size is converted to EMU, scaled by the aspect value in thousandths and rounded half
		// up. For example, 914400 EMU with an aspect of 500 gives (500 + 457200000) / 1000 =
		// 457200.
		return (int) ((500L + (long) UnitConverter.twipsToEmu(dyaGoal) * _aspectRatioY)/1000L);
	}

	public final int getImageId() {
		return _imageID;
	}

	public final ImageType getImageType() {
		return this._imageType;
	}

	/**
	 * Each call returns a new stream over the current start offset and size, wrapped in zlib
	 * inflation when the data is marked as compressed.
	 */
	public final InputStream getPictureStream() {

		InputStream stream;
		if (!this._isCompressed)
			stream = new PictureStream(this, this._pictureBytesStartOffset, this._pictureSize);
		else
			stream = new InflaterInputStream(new PictureStream(this, this._pictureBytesStartOffset, this._pictureSize));
		return stream;
	}

	public final String getMimeType() {
		// This reverses the constructor's mapping: eUnknown returns null, and both bmp MIME types
		// come back as image/bmp.
		String rv = null;

		if (this._imageType == ImageType.eJpg) {
			rv = "image/jpeg";
		}

		else if (this._imageType == ImageType.ePng) {
			rv = "image/png";
		}

		else if (this._imageType == ImageType.eWmf) {
			rv = "image/x-wmf";
		}

		else if (this._imageType == ImageType.eEmf) {
			rv = "image/x-emf";
		}

		else if (this._imageType == ImageType.eBmp) {
			rv = "image/bmp";
		}

		else if (this._imageType == ImageType.eDib) {
			rv = "image/dib";
		}

		else if (this._imageType == ImageType.eGif) {
			rv = "image/gif";
		}

		else if (this._imageType == ImageType.eTiff) {
			rv = "image/tiff";
		}

		else if (this._imageType == ImageType.ePict) {
			rv = "image/pict";
		}

		return rv;
	}

	public final int getWidth() {
		return (int) ((500L + (long) UnitConverter.twipsToEmu(dxaGoal) * _aspectRatioX)/1000L );
	}

	public final void setDataStream(IOLEDataStream dataStream) {
		this.dataStream = dataStream;
	}

	/**
	 * Each record header is 8 bytes: version and type as 16-bit values, followed by a 32-bit
	 * length.
	 */
	private static void writeRecordHeader(StreamWriter writer, int version, int recordType, int length) {
		writer.writeIntAsShort(version);
		writer.writeIntAsShort(recordType);

		writer.writeInt(length);
	}

	public final void writeTo(StreamWriter writer, InputStream pictureData, int length) {
		int recordStartAddress = (int) writer.getPosition();
		// This placeholder is overwritten with the record size once the image has been written.
		writer.writeInt(0); // Placeholder

		writer.writeIntAsShort(cbHeader);
		writer.writeShort(mfp_mm);
		writer.writeShort(mfp_xExt);
		writer.writeShort(mfp_yExt);
		writer.writeShort(mfp_hMF);
		for (int index = 0; index < 14; index++) {
			writer.writeByte((byte) 0);
		}
		writer.writeIntAsShort(dxaGoal);
		writer.writeIntAsShort(dyaGoal);
		writer.writeIntAsShort(_aspectRatioX);
		writer.writeIntAsShort(_aspectRatioY);
		writer.writeShort(dxaCropLeft);
		writer.writeShort(dyaCropTop);
		writer.writeShort(dxaCropRight);
		writer.writeShort(dyaCropBottom);

		// These zeros complete a 68-byte header: 14 + 14 + 8 + 8 + 24.
		for (int index = 0; index < 24; index++) {
			writer.writeByte((byte) 0);
		}
		// The length 48 is the sum of the three child records that follow: 16 + 20 + 12.
		writeRecordHeader(writer, 0x000F, 0xf004, 48);
		writeRecordHeader(writer, 0x04b2, 0xf00a, 8);

		writer.writeInt(length);
		writer.writeInt(0x0a00);

		// OPT record
		writeRecordHeader(writer, 0x0023, 0xf00b, 12);
		writer.writeIntAsShort(16644);
		writer.writeInt(1);
		writer.writeIntAsShort(511);
		writer.writeInt(524288);

		writeRecordHeader(writer, 0x0000, 0xf010, 4);
		writer.writeInt(0x80000000);

		// Unknown types keep type 1; GIF shares the value used for PNG, and DIB shares the value
		// used for BMP.
		byte blipType = 1;

		ImageType theImageType = _imageType;

		if (theImageType == ImageType.eJpg) {
			blipType = 5;
		}

		else if (theImageType == ImageType.ePng) {
			blipType = 6;
		}

		else if (theImageType == ImageType.eWmf) {
			blipType = 3;
		}

		else if (theImageType == ImageType.eEmf) {
			blipType = 2;
		}

		else if (theImageType == ImageType.eBmp) {
			blipType = 7;
		}

		else if (theImageType == ImageType.eDib) {
			blipType = 7;
		}

		else if (theImageType == ImageType.eGif) {
			blipType = 6;
		}

		else if (theImageType == ImageType.eTiff) {
			blipType = 17;
		}

		else if (theImageType == ImageType.ePict) {
			blipType = 4;
		}

		PictureRecord imageRecord = new PictureRecord(blipType);
		int bytesWritten = imageRecord.write(writer, pictureData);
		// After this write, the offset and size point into the writer's output as reported by
		// PictureRecord.
		this._pictureBytesStartOffset = imageRecord.getDataOffset();
		this._pictureSize = imageRecord.getDataSize();
		// The writer is left just after the patched int and not at the end of the output, so a
		// caller that keeps writing must seek forward itself.
		writer.seek(SeekType.begin, recordStartAddress);

		writer.writeInt(128 + bytesWritten);

	}
}
