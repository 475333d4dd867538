/*
 * Three pairs of callbacks, for start, end and update, where each pair has a variant that takes
 * start and end offsets.
 */
package com.lanrobex.office.word.docmodel;

public interface RangeListener {
	void onStart();

	void onRangeStart(int start, int end);

	void onEnd();

	void onRangeEnd(int start, int end);

	void onUpdate();

	void onRangeUpdate(int start, int end);
}
