/*
 * Takes a DataReader and BitmapSettings and passes both unchanged to the MetafileDocument
 * constructor.
 */
package com.lanrobex.mfconverter.emf;

import com.lanrobex.mfconverter.core.MetafileDocument;
import com.lanrobex.mfconverter.io.BitmapSettings;
import com.lanrobex.mfconverter.io.DataReader;

public final class EmfDocument extends MetafileDocument {
	public EmfDocument(DataReader reader, BitmapSettings settings) {
		super(reader, settings);
	}

}
