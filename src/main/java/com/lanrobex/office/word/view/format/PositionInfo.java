/*
 * Plain holder of start, end and length values, with no logic.
 */
package com.lanrobex.office.word.view.format;

final class PositionInfo {
	int start;
	int end;
	int length;
}
