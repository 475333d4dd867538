/*
 * A lock and unlock pair, with no arguments or results.
 */
package com.lanrobex.office.word.docmodel;

public interface Lockable {
	void lock();

	void unlock();
}
