/*
 * Receives an integer x and y offset, as parsed by OffsetHandler.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface OffsetSink {

	void setOffset(int x, int y);

}
