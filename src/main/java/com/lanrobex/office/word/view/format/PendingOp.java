package com.lanrobex.office.word.view.format;

/**
 * One queued layout change. kind: 1 insert (position, length), 2 delete (position, length),
 * 3 relayout from position, 4 build up to the absolute end held in length, 5 open batch,
 * 6 close batch.
 */
final class PendingOp {
	int kind;
	int position;
	int length;

	/**
	 * The parameter is never read; every field starts at zero.
	 */
	PendingOp(byte unused) {
	}
}
