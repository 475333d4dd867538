/*
 * Raster op returning the bitwise complement of the destination only.
 */
package com.lanrobex.mfconverter.rop;

//DSTINVERT 
final class DstInvert implements RasterOp{
	@Override
	public final int apply(int d, int s, int p) { return ~d;}
}
