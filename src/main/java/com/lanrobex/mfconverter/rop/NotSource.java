/*
 * Raster op returning the inverted source; destination and pattern unused.
 */
package com.lanrobex.mfconverter.rop;

//NOTSRCCOPY 
final class NotSource implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) {
		return ~s;}
}
