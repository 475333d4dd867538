/*
 * Pairs a list level number with the level properties given for it, both set by the constructor.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.docmodel.properties.LvlProperties;

final class LevelOverride {
	int level;
	LvlProperties properties;

	public LevelOverride(int level, LvlProperties properties) {
		this.level = level;
		this.properties = properties;
	}
}
