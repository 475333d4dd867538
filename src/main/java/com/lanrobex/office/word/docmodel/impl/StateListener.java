/*
 * Receives getLockState's flags after each acquireState or releaseState.
 */
package com.lanrobex.office.word.docmodel.impl;

public interface StateListener {
	void onStateChanged(int lockFlags);
}
