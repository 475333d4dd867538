/*
 * Holds an int value with two flag bytes; the eight shared BitFields each select a single bit, 1
 * through 128, so any bit of flags or extraFlags can be read through its mask.
 */
package com.lanrobex.office.word.convert.doc;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

final class FlagRecord {

	 public static BitField mask1 = BitFieldFactory.getInstance(1);
	 public static BitField mask128 = BitFieldFactory.getInstance(128);
	 public static BitField mask16 = BitFieldFactory.getInstance(16);
	 public static BitField mask64 = BitFieldFactory.getInstance(64);
	 public static BitField mask32 = BitFieldFactory.getInstance(32);
	 public static BitField mask4 = BitFieldFactory.getInstance(4);
	 public static BitField mask8 = BitFieldFactory.getInstance(8);
	 public static BitField mask2 = BitFieldFactory.getInstance(2);

	int value;
	byte flags;
	byte extraFlags;

	public FlagRecord(int value, byte flags, byte extraFlags) {
		this.value = value;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}

}
