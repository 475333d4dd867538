/*
 * Wraps a font signature made of two int arrays, four ints for the USB part and two for the CSB
 * part. Two properties match when all six ints are pairwise equal.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.io.Serializable;

public class FontSignatureProperty extends Property {

	private static final long serialVersionUID = -1997809997564564431L;
	
	private FontSignature _value;

	public static class FontSignature implements Serializable {

		private static final long serialVersionUID = 6121327658173212169L;
		
		/**
		 * The second constructor stores the given arrays, so callers share them; matches and
		 * toString read indexes 0..3 and 0..1, so shorter arrays throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public int[] _fsUsb;
		public int[] _fsCsb;

		public FontSignature() {
			this._fsUsb = new int[4];
			this._fsCsb = new int[2];
		}

		public FontSignature(int[] fsUsb, int[] fsCsb) {
			this._fsUsb = fsUsb;
			this._fsCsb = fsCsb;
		}
	}

	public FontSignatureProperty(FontSignature value) {
		super();
		this._value = value;
	}

	@Override
	public final boolean matches(Property prop) {
		if (prop instanceof FontSignatureProperty) {
			return (this._value._fsUsb[0] == ((FontSignatureProperty) prop)._value._fsUsb[0])
					&& (this._value._fsUsb[1] == ((FontSignatureProperty) prop)._value._fsUsb[1])
					&& (this._value._fsUsb[2] == ((FontSignatureProperty) prop)._value._fsUsb[2])
					&& (this._value._fsUsb[3] == ((FontSignatureProperty) prop)._value._fsUsb[3])
					&& (this._value._fsCsb[0] == ((FontSignatureProperty) prop)._value._fsCsb[0])
					&& (this._value._fsCsb[1] == ((FontSignatureProperty) prop)._value._fsCsb[1]);
		}
		return false;
	}

	public final FontSignature getSignature() {
		return _value;
	}

	@Override
	public String toString() {
		// Values are appended with no separators, so USB values 1, 23, 0 and 4 print as 12304.
		return "FontSignature( USB(" + _value._fsUsb[0] + _value._fsUsb[1]
				+ _value._fsUsb[2] + _value._fsUsb[3] + "), CSB("
				+ _value._fsCsb[0] + _value._fsCsb[1] + "))";
	}
}
