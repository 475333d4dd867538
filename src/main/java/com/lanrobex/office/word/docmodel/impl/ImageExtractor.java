/*
 * Extracts the text and the embedded images of the range [start, end) of a model's main document,
 * doing all the work in the constructor. Span properties are scanned for image indexes stored
 * under key 121, and each referenced image source is copied into a temp file under external
 * storage whose Uri is collected; getText and getImageUris return the results.
 */
package com.lanrobex.office.word.docmodel.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ImageExtractor {
	private Context context;
	private String text;
	private ArrayList imageUris;
	private LoggedDocumentModel host;
	private int start;
	private int end;

	public ImageExtractor(int start, int end, LoggedDocumentModel host,
			Context context) {
		this.context = context;
		this.start = start;
		this.end = end;
		this.host = host;

		this.exportImages();
	}

	private void exportImages() {
		ArrayList imageUris = new ArrayList();

		TextDocument document = (TextDocument) this.host.mainDocument;
		String text = document.getTextRange(this.start, this.end - this.start)
				.toString();

		// One flag per image source, so any index found under key 121 must be below
		// imageSources.size().
		boolean[] imageUsed = new boolean[this.host.imageSources.size()];

		int prevOffset = -1;
		OffsetListIterator spanIter = document._spansTree.iterator(start);
		while (true) {
			int offset = spanIter.getOffset();
			if (offset >= end) {
				// Span holders sit on a span's last character, so the span running past end has
				// its holder at or beyond end; it is still read unless the previous holder already
				// sat at end - 1. For range [0, 5) with holders at 2 and 7, both are read.
				if (prevOffset < end - 1) {
					ElementProperties props = (ElementProperties) spanIter
							.next();
					int imageIndex = props.getInt(121, -1);
					if (imageIndex != -1) {
						imageUsed[imageIndex] = true;
					}
				}
				break;
			}

			ElementProperties props = (ElementProperties) spanIter.next();
			int imageIndex = props.getInt(121, -1);
			if (imageIndex != -1) {
				imageUsed[imageIndex] = true;
			}

			if (!spanIter.hasNext()) {
				break;
			}

			prevOffset = offset;
		}

		for (int i = 0; i < imageUsed.length; ++i) {
			if (imageUsed[i] == false) {
				continue;
			}

			IImageSource imageSource = this.host.getImageSource(i);
			StringBuilder pathBuilder = new StringBuilder(
					String.valueOf((Environment.getExternalStorageState().equals(
									"mounted") ? Environment
									.getExternalStorageDirectory() : null)));
			pathBuilder.append("/OliveTestFile/temp").append(i);
			String extension = "";
			String mime = imageSource.getMimeType();
			// The file is named temp<i> plus an extension chosen from the MIME type; unknown or
			// unlisted types get none.
			if ("image/jpeg".equals(mime)) {
				extension = ".jpg";
			} else if ("image/png".equals(mime)) {
				extension = ".png";
			} else if ("image/gif".equals(mime)) {
				extension = ".gif";
			} else if ("image/x-emf".equals(mime)) {
				extension = ".emf";
			} else if ("image/x-wmf".equals(mime)) {
				extension = ".wmf";
			} else if ("image/unknown".equals(mime)) {
				extension = "";
			}

			pathBuilder.append(extension);
			String imagePath = pathBuilder.toString();
			try {
				File file = new File(imagePath);
				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = imageSource.openStream();
				// A null stream adds no Uri and leaves the image source unreleased.
				if (is != null) {
					byte[] buffer = new byte[4096];
					for (;;) {
						int read = is.read(buffer);
						if (read == -1) {
							break;
						}

						fos.write(buffer, 0, read);
					}

					fos.flush();
					fos.close();
					is.close();
					imageUris.add(Uri.fromFile(file));
					this.host.releaseImageSource(i);
				}
			} catch (IOException ioe) {
				// A failure on one image is logged and the loop moves on to the next.
				ioe.printStackTrace();
			}
		}

		this.text = text;
		this.imageUris = imageUris;
	}

	public final String getText() {
		return this.text;
	}

	public final ArrayList getImageUris() {
		return this.imageUris;
	}
}
