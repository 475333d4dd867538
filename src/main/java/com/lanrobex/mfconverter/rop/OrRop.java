/*
 * Raster op returning destination OR source bitwise; pattern unused.
 */
package com.lanrobex.mfconverter.rop;

//OR 
final class OrRop implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) { return d | s;}
}
