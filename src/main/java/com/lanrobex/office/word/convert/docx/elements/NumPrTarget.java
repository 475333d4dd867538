/*
 * Receives the level and numbering id collected by NumPrHandler, level first.
 */
package com.lanrobex.office.word.convert.docx.elements;

//编号目标
public interface NumPrTarget 
{
	void setLevelAndId(int p0, int p1);
}
