/*
 * A ColorResolver that also accepts a typeface name, as set by FontRefHandler.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface FontNameSink extends ColorResolver {

	void setTypeface(String string);

}
