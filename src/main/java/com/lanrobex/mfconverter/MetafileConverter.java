package com.lanrobex.mfconverter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.lanrobex.mfconverter.core.MetafileHeader;
import com.lanrobex.mfconverter.core.MetafileRecord;
import com.lanrobex.mfconverter.core.RecordReader;
import com.lanrobex.mfconverter.emf.EmfDocument;
import com.lanrobex.mfconverter.emf.EmfReader;
import com.lanrobex.mfconverter.io.BitmapSettings;
import com.lanrobex.mfconverter.render.EndOfRecords;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.WmfParser;
import com.lanrobex.mfconverter.wmf.WmfTextHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class MetafileConverter {

	private static final int[] SIGNATURE = { 0xd7, 0xcd, 0xc6, 0x9a };

	/**
	 * True indicates the file processed is WMF <br>
	 * False indicates it is EMF
	 */
	private boolean isWmf;

	/**
	 * The RenderContext to using
	 */
	protected RenderContext renderer;

	/**
	 * The config to use when render
	 */
	protected BitmapSettings config;

	protected ArrayList records;

	/**
	 * Parse the file , and read this file to object
	 */
	protected RecordReader reader;

	/**
	 * Read Wmf or Emf Header , Header contains bounds
	 */
	MetafileHeader header = null;
	
	private boolean isPlaceable = false;

	public MetafileConverter(InputStream is) {
		records = new ArrayList();
		if (is == null) {
			throw new IllegalArgumentException();
		}
		InputStream ins = new BufferedInputStream(is, 8192);
		try {
			{
				long b1 = ins.read();
				long b2 = ins.read();
				long b3 = ins.read();
				long b4 = ins.read();
				if (b1 == 1 && b2 == 0 && b3 == 0 && b4 == 0) {
					isWmf = false;
				} else if (b1 == SIGNATURE[0] && b2 == SIGNATURE[1] && b3 == SIGNATURE[2] && b4 == SIGNATURE[3]) {
					isWmf = true;
				} else if (b1 == 1 && b2 == 0 && b3 == 9 && b4 == 0) {
					isWmf = true;
					isPlaceable = true;
				} else {
					throw new IllegalArgumentException("File not EMF or WMF!");
				}
			}

			/* Parse metafile to record objects */
			if (isWmf) {
				reader = new WmfParser(ins);
				((WmfParser) reader).setStrictMode(isPlaceable);
			} else {
				reader = new EmfReader(ins);
			}

			/* Get file header */
			header = reader.getHeader();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read from stream", e);
		}
	}

	private Bitmap.Config getBitmapConfig() {
		return config == null ? Bitmap.Config.ARGB_4444 : config.getConfig();
	}

	/**
	 * Render the metafile to a bitmap of targetWidth x targetHeight.
	 * 
	 * @param targetWidth
	 *            width of the bitmap; a non-positive value uses the bounds
	 * @param targetHeight
	 *            height of the bitmap; a non-positive value uses the bounds
	 * @return the rendered bitmap
	 */
	public final Bitmap render(int targetWidth, int targetHeight,
			BitmapSettings config) {
		this.config = config;

		Bitmap bmp = null;
		if (targetWidth <= 0 || targetHeight <= 0) {
			/* Without a target size, use the bounds from the header, at least one pixel. */
			bmp = Bitmap.createBitmap(Math.max(1, getBounds().width()), Math.max(1, getBounds()
					.height()), getBitmapConfig());
		} else {
			bmp = Bitmap.createBitmap(targetWidth, targetHeight,
					getBitmapConfig());
		}

		/* Check file type : wmf or emf */
		if (!isWmf) {
			/* Emf file detected, initial renderer */
			renderer = new EmfDocument(reader, config);
		} else {
			/* Wmf file detected, initial renderer */
			renderer = new WmfTextHandler(reader, config);
		}
		/* Dimensions not set in the header */
		if (header.getBounds().width() <= 0) {
			renderer.computeBounds();
		}

		/* Set some Renderer properties */
		renderer.setBounds(header.getBounds());
		renderer.setFrame(header.getFrame());
		/* Attach the target bitmap */
		renderer.setBitmap(bmp);

		MetafileRecord rec;

		int refreshRate = 0;

		/*
		 * Keep reading until an EndOfRecords record, the end of the stream, or a
		 * refresh point at which the decode is cancelled.
		 */
		try {
			rec = reader.readRecord();
			while (rec != null) {
				records.add(rec);
				if (rec instanceof EndOfRecords
						|| (refreshRate % 30 == 0 && config != null && config
								.isOpaque())) {
					break;
				}
				refreshRate++;
				rec = reader.readRecord();
			}
		} catch (IOException e) {
			/* A read error ends the records: what was read is still drawn. */
			Log.e("MAIN", String.valueOf(e.getMessage()), e);
		}

		/* Draw everything read once. */
		for (Iterator iter = records.iterator(); iter.hasNext();) {
			MetafileRecord element = (MetafileRecord) iter.next();
			element.render(renderer);
		}
		return bmp;
	}

	/**
	 * Retrieves the bounds of this metafile as specified in the file.
	 * 
	 * @return the bounds of this file
	 */
	public final Rect getBounds() {
		return header.getBounds();
	}
}
