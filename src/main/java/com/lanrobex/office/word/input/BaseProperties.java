package com.lanrobex.office.word.input;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

/**
 * The input-method connection's base: the InputConnection calls that the editor's connection
 * does not take up get their plain answers here (nothing done, nothing supported).
 */
public abstract class BaseProperties implements InputConnection {
	protected BaseProperties() {
	}

	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		// The lengths are passed to deleteSurroundingText as counts of chars.
		return deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo) {
		return false;
	}

	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode) {
		return false;
	}

	@Override
	public Handler getHandler() {
		// No handler of its own is supplied.
		return null;
	}

	@Override
	public void closeConnection() {
		// Ends any composition, so no composing text is left open once the input method lets go.
		finishComposingText();
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		return false;
	}
}
