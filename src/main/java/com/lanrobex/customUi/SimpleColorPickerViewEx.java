/*
 * Supplies a fixed palette for SimpleColorPickerView by overriding onInit: 36 color entries, all
 * selectable, laid out as a 6 by 6 grid. Both constructors only forward to the base view, so the
 * whole palette comes from onInit.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleColorPickerViewEx extends SimpleColorPickerView {

	public SimpleColorPickerViewEx(Context context, int orientation) {
		super(context, orientation);
	}

	public SimpleColorPickerViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onInit() {
		// The array size equals rows times columns set at the end, 6 * 6 = 36, so the entry count
		// and the two dimensions have to be changed together.
		cells = new ColorEntry[36];
		// Entries come in six blocks of six, separated by blank lines, and every entry passes true
		// for selectable.
		cells[0] = new ColorEntry(0xFFFFFFC0, true);
		cells[1] = new ColorEntry(0xFFC0FFC0, true);
		cells[2] = new ColorEntry(0xFFC0FFFF, true);
		cells[3] = new ColorEntry(0xFFFFC0FF, true);
		cells[4] = new ColorEntry(0xFFC0C0FF, true);
		cells[5] = new ColorEntry(0xFFFFC0C0, true);
		
		cells[6] = new ColorEntry(0xFFFFFF40, true);
		cells[7] = new ColorEntry(0xFF40FF40, true);
		cells[8] = new ColorEntry(0xFF40FFFF, true);
		cells[9] = new ColorEntry(0xFFFF40FF, true);
		cells[10] = new ColorEntry(0xFF4040FF, true);
		cells[11] = new ColorEntry(0xFFFF4040, true);
		
		cells[12] = new ColorEntry(0xFFFFFF00, true);
		cells[13] = new ColorEntry(0xFF00FF00, true);
		cells[14] = new ColorEntry(0xFF00FFFF, true);
		cells[15] = new ColorEntry(0xFFFF00FF, true);
		cells[16] = new ColorEntry(0xFF0000FF, true);
		cells[17] = new ColorEntry(0xFFFF0000, true);
		
		cells[18] = new ColorEntry(0xFFA0A000, true);
		cells[19] = new ColorEntry(0xFF00A000, true);
		cells[20] = new ColorEntry(0xFF00A0A0, true);
		cells[21] = new ColorEntry(0xFFA000A0, true);
		cells[22] = new ColorEntry(0xFF0000A0, true);
		cells[23] = new ColorEntry(0xFFA00000, true);
		
		cells[24] = new ColorEntry(0xFF606000, true);
		cells[25] = new ColorEntry(0xFF006000, true);
		cells[26] = new ColorEntry(0xFF006060, true);
		cells[27] = new ColorEntry(0xFF600060, true);
		cells[28] = new ColorEntry(0xFF000060, true);
		cells[29] = new ColorEntry(0xFF600000, true);
		
		
		// The last block of six fills indices 30 to 35 and completes the 36 entries.
		cells[30] = new ColorEntry(0xFFFFFFFF, true);
		cells[31] = new ColorEntry(0xFFC0C0C0, true);
		cells[32] = new ColorEntry(0xFF808080, true);
		cells[33] = new ColorEntry(0xFF606060, true);
		cells[34] = new ColorEntry(0xFF202020, true);
		cells[35] = new ColorEntry(0xFF000000, true);
		
		// Set after the cells, to dimensions whose product matches the 36 entries filled above.
		rows = 6;
		columns = 6;
	}

}
