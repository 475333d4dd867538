/*
 * Receives one guide's name and formula, as GuideHandler reads them.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface GuideSink {
	void addGuide(String name, String formula);
}
