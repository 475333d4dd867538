package com.lanrobex.office.word.convert.doc;

/**
 * Four mutable ints; all start at zero.
 */
final class IntQuad {
	int first;
	int second;
	int third;
	int fourth;
}
