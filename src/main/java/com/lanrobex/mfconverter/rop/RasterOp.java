/*
 * Maps three ints to one; implementations read them as destination, source, pattern.
 */
package com.lanrobex.mfconverter.rop;

public interface RasterOp {
	int apply(int n1, int n2, int n3);
}
