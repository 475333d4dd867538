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

	/** The code points become the chars they take, so a surrogate pair goes as a whole. */
	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		CharSequence before = getTextBeforeCursor(2 * beforeLength, 0);
		CharSequence after = getTextAfterCursor(2 * afterLength, 0);
		return deleteSurroundingText(charCount(before, beforeLength, true), charCount(after, afterLength, false));
	}

	/**
	 * The chars that codePoints code points take at the end (before) or start of text; those past
	 * the text, which the connection may not give near the document's ends, count one each.
	 */
	private static int charCount(CharSequence text, int codePoints, boolean before) {
		if (text == null) {
			return codePoints;
		}
		int count = Math.min(codePoints, Character.codePointCount(text, 0, text.length()));
		return codePoints - count + (before ? text.length() - Character.offsetByCodePoints(text, text.length(), -count)
				: Character.offsetByCodePoints(text, 0, count));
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
		return null;
	}

	@Override
	public void closeConnection() {
		finishComposingText();
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		return false;
	}
}
