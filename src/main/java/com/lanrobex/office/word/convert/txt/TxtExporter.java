/*
 * Writes the document's text to the output file in the chosen charset, walking the root range one
 * span run at a time. Image runs are written as a single space. Any image that is not already
 * backed by an ImageFile gets one, and writeContent records it in imageMap. setOutput then swaps
 * those files into the document's image slots, so it expects writeContent to have run first.
 */
package com.lanrobex.office.word.convert.txt;

import com.lanrobex.office.util.CharsetFileWriter;
import com.lanrobex.office.word.convert.ExporterBase;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.ImageFile;
import com.lanrobex.office.word.docmodel.impl.RangeCopier;
import com.lanrobex.office.word.docmodel.impl.ReplaceableImageSource;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public final class TxtExporter extends ExporterBase {
	/**
	 * Maps each image source, as returned by document.getImageSource, to the ImageFile created for
	 * it; it is null outside an export.
	 */
	private Map imageMap;
	private String charsetName;

	public TxtExporter(String charsetName) {
		super();
		this.charsetName = charsetName;
	}
	@Override
	public final boolean exportTo(Importer importer) {
		return false;
	}

	@Override
	protected final void writeContent() throws IOException {
		if(document.getPendingEdit() != null) {
			this.notifyStart();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// Truncates first so that a longer earlier file leaves no trailing bytes after the new
		// text.
		raf.setLength(0);
		CharsetFileWriter cfw = new CharsetFileWriter(raf, charsetName);
		RangeEditor rangeEditor = document.getRootRange();
		imageMap = new HashMap();
		int size = rangeEditor.getSize();
		int endPosition = 0;
		while (endPosition < size) {
			final int runSize = rangeEditor.countAt(endPosition,
					ElementPropertiesType.spanProperties);
			ElementProperties props = rangeEditor.getPropertyAt(endPosition,
					ElementPropertiesType.spanProperties);
			// Span property 121 holds an image index; the default of -1 marks a text run.
			int imageIndex = props.getInt(121,
					-1);
			if (imageIndex == -1) {
				// When property 126 is set, the whole run is written as one space instead of its
				// text.
				if(!props.getBoolean(126, false)) {
					cfw.write(rangeEditor.getTextRange(endPosition, runSize));
				}else {
					cfw.write(" ");
				}
			}else {
				cfw.write(" ");
				IImageSource imageSource = document.getImageSource(imageIndex);
				final IImageSource target;
				if(imageSource instanceof ReplaceableImageSource) {
					// Unwraps a replaceable source so the ImageFile check sees the real image,
					// while the map key stays the original source so setOutput can find it again.
					target = ((ReplaceableImageSource)imageSource).getSource();
				}else {
					target = imageSource;
				}
				if(!(target instanceof ImageFile)) {
					ImageFile imageFile = RangeCopier.createImageFile(target, document, tempFiles);
					imageMap.put(imageSource, imageFile);
				}
				document.releaseImageSource(imageIndex);
			}
			endPosition += runSize;
			checkCanceled();
			// Progress is in thousandths: with size 4000, a run ending at 1000 reports 250.
			reportProgress(1000 * endPosition / size);
		}
		cfw.flush();
		raf.close();
	}
	
	@Override
	public final void setOutput(File file) {
		// Each slot is released, and where writeContent made an ImageFile for its source, that
		// file is installed in the slot; slots with no mapping are only released.
		for(int i = 0; i < document.getImageSourceCount(); i ++) {
			IImageSource imageSource = document.getImageSource(i);
			document.releaseImageSource(i);
			imageSource = (IImageSource)imageMap.get(imageSource);
			if(imageSource != null) {
				document.setImageSource(i, imageSource);
			}
		}
		// Clearing the map ties each mapping to one export, so writeContent must run again before
		// another call.
		imageMap = null;
	}
}
