/*
 * Four mutable ints, all zero until set; no constructor fills them.
 */
package com.lanrobex.office.word.convert.doc;

final class IntQuad {
	int anchor;
	int start;
	int end;
	int index;
}
