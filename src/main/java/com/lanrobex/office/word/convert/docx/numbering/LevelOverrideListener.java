/*
 * Receives a completed level definition together with its level index, which LvlOverrideElement
 * keeps within 0 to 8.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;

/**
 * Generic target for {@link LvlOverrideElement}.
 */
public interface LevelOverrideListener {

	void applyLevelDefinition(LvlDefinitionProperty level, int index);

}
