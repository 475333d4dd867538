/*
 * Raster op combining source with inverted destination, ignoring the pattern.
 */
package com.lanrobex.mfconverter.rop;

//NOTDSTAND
final class NotDstAndSrc implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) {
		return ~d & s;}
}
