/*
 * Raster op returning the inverted pattern, ignoring destination and source.
 */
package com.lanrobex.mfconverter.rop;

//NOTPATTERN 
final class NotPattern implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) {
		return ~p;}
}
