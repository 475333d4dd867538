package com.lanrobex.office.word.convert.doc.types;

/**
 * Holds the Word versions that a file information block can be laid out for.
 */
public abstract class FIBAbstractType {

	/**
	 * The layout of the FIB's fc/lcb table (FibRgFcLcb97, 2000 and 2003).
	 */
	public enum WordVersion {
		/**
		 * Constants follow release order: 97, 2000, then 2003.
		 */
		word97, word2000, word2003
	}
}
