/*
 * Pairs a section's index with a part name; the constructor takes the index first.
 */
package com.lanrobex.office.word.convert.docx;

final class SectionPartRef {
	String partName;
	int sectionIndex;

	public SectionPartRef(int index, String name) {
		super();
		this.partName = name;
		this.sectionIndex = index;
	}
}
