/*
 * Callback receiving one named geometry guide and its formula.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface GuideListener {
	public void addGuide(String name, String formulae);
}
