/*
 * Raster op returning destination AND source bitwise; pattern ignored.
 */
package com.lanrobex.mfconverter.rop;

//AND 
final class AndRop implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) { return d & s;}
}
