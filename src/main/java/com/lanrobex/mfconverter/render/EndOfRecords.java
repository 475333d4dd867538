package com.lanrobex.mfconverter.render;

/** Marks the record that ends a metafile: reading stops there and the records are drawn. */
public interface EndOfRecords {
}
