package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Receives the attributes of a paragraph's spacing element. The line rule is 0 auto, 1 exact,
 * 2 atLeast.
 */
public interface SpacingListener {
	void setSpacingBefore(IntProperty before);

	void setSpacingAfter(IntProperty after);

	void setLineSpacing(IntProperty line);

	/**
	 * Unrecognised rules also arrive as 0.
	 */
	void setLineRule(IntProperty rule);
}
