/*
 * Raster op returning the source unchanged, ignoring destination and pattern.
 */
package com.lanrobex.mfconverter.rop;

//SRCCOPY 
final class SrcCopy implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) { return s;}
}
