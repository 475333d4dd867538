package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.word.docmodel.properties.LvlProperties;

/**
 * Generic target for {@link LevelElement}.
 */
public interface LevelListener {

	/**
	 * Called once for each finished lvl element, with its ilvl index of 0 to 8.
	 */
	void applyLevel(LvlProperties level, int index);

}
