/*
 * Receives the picture id that GraphicDataHandler collects.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface PictureSink {
	
	void setImageId(String id);

}
