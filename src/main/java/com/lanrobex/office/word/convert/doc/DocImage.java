/*
 * Wraps an optional Picture as an image source for the document model. create builds one from
 * another image source and writes its data to a stream, while the stream constructor reads a
 * picture from OLE data. Every accessor tolerates a missing picture, returning null or 0.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.convert.doc.usermodel.Picture;
import com.lanrobex.office.word.convert.doc.usermodel.Picture.ImageType;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;

import java.io.IOException;
import java.io.InputStream;

public class DocImage implements IImageSource {

	private static final long serialVersionUID = -4106350872218891220L;

	Picture _picture;

	/**
	 * Returns null when the source has no mime type or the picture type is not one of the six
	 * listed, or when the source cannot be read. Otherwise the picture data is written to anchorStorage at targetSize.
	 */
	public static DocImage create(StreamWriter anchorStorage,
			IImageSource source, ImageSize dims, int w, int h, int targetSize) {
		DocImage result = new DocImage();

		if (source.getMimeType() != null) {

			result._picture = new Picture(source.getMimeType(), dims.width,
					dims.height, w, h);
			ImageType imageType = result._picture.getImageType();

			// Only these six types are written; any other type returns null even though a Picture
			// was built.
			if (imageType == ImageType.eEmf || imageType == ImageType.eWmf
					|| imageType == ImageType.eJpg || imageType == ImageType.eGif
					|| imageType == ImageType.eBmp || imageType == ImageType.ePng) {
				try {
					result._picture.writeTo(anchorStorage,
							source.openStream(), targetSize);
				} catch (IOException e) {
					// an unreadable source is left out like an unknown type
					return null;
				}
				return result;
			}
		}

		return null;
	}

	public DocImage() {
		this._picture = null;
	}

	/**
	 * Reads its picture from drawing; dataLength is handed to Picture unchanged.
	 */
	public DocImage(IOLEDataStream drawing, int dataLength) {
		this._picture = new Picture(drawing, dataLength);
	}

	/**
	 * Copies the picture and its data into target; returns null when this instance holds no
	 * picture.
	 */
	public final DocImage duplicate(StreamWriter target) {

		DocImage result;
		if (this._picture != null) {
			result = new DocImage();
			try {
				result._picture = this._picture.copyWithData(target);
			} catch (CloneNotSupportedException e) {
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Reports the picture's image id, or 0 when there is no picture.
	 */
	public final int getDataLength() {
		return this._picture == null ? 0 : this._picture.getImageId();
	}

	@Override
	public final String getMimeType() {
		return this._picture != null ? this._picture.getMimeType() : null;
	}

	public final SizeProperty getSize() {
		if (this._picture != null) {
			int width = this._picture.getWidth();
			int height = this._picture.getHeight();

			// Both sides must be positive: a 300 by 0 picture yields null, not a zero size.
			return height > 0 && width > 0 ? new SizeProperty(width, height)
					: null;
		}
		return null;
	}

	@Override
	public final InputStream openStream() {
		return this._picture != null ? this._picture.getPictureStream() : null;
	}

	/**
	 * Only attaches the stream to an existing picture; on an empty instance the call does nothing.
	 */
	public final void loadFrom(IOLEDataStream stream) {
		if (this._picture != null) {
			this._picture.setDataStream(stream);
		}
	}

}
