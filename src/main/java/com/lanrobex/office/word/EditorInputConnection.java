/*
 * Connects the input method to the word editor. Composing text is typed straight into the document
 * before the caret and remembered, so each update can type only the added characters or replace
 * the old composition. commitText goes through the same composing path and then ends the
 * composition. Deletion and surrounding-text reads use offsets from the view's selection. Most
 * other callbacks only log, when logging is on, and report success or failure without acting.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.input.BaseProperties;

final
class EditorInputConnection extends BaseProperties {

	private boolean logEnabled=false;
	
	InputMethodManager inputMethodManager;
	WordEditorView view;


	/**
	 * Text of the active composition, already in the document just before the caret. It is null
	 * when no composition is active.
	 */
	private String composingText;

	EditorInputConnection(WordEditorView we) {
		inputMethodManager = (InputMethodManager) we.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		view = we;
	}

	@Override
	public boolean beginBatchEdit() {
		if(logEnabled) {
			Log.e("bod", "beginBatchEdit");
		}
		return true;
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		if(logEnabled) {
			Log.e("bod", "clearMetaKeyStates "+states);
		}
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		if(logEnabled) {
			Log.e("bod", "commitCompletion "+text);
		}
		return true;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if(logEnabled) {
			Log.e("bod", "commitText "+text+", "+newCursorPosition);
		}
		// Reusing the composing path types only what differs from the current composition. Nulling
		// composingText afterwards fixes that text in place, so the next composition starts in the
		// "no prior composition" branch.
		setComposingText(text, newCursorPosition);
		composingText = null;
		view.viewImpl.refresh();
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		if(logEnabled) {
			Log.e("bod", "deleteSurroundingText "+beforeLength+", "+afterLength);
		}
		// For example, with the selection at 10, beforeLength 3 removes offsets 7 to 9 and leaves
		// i at 7. With afterLength 2 and composing text "ab", i then moves to 9 and two characters
		// are removed from there.
		int i = view.viewImpl.getSelectionStart();
		if (beforeLength > 0) {
			i -= beforeLength;
			view.viewImpl.replaceRange(i, beforeLength);
		}
		if (afterLength > 0) {
			if (composingText != null) {
				i += composingText.length();
			}
			view.viewImpl.replaceRange(i, afterLength);
		}
		return false;
	}

	@Override
	public boolean endBatchEdit() {
		if(logEnabled) {
			Log.e("bod", "endBatchEdit");
		}
		return true;
	}

	@Override
	public boolean finishComposingText() {
		if(composingText!=null) {
			// The pending edit is finished on the model only when a composition was open.
			// Otherwise the call does nothing.
			composingText = null;
			view.viewImpl.getDocument().getModel().finishPendingEdit();
		}
		return true;
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		if(logEnabled) {
			Log.e("bod", "getCursorCapsMode "+reqModes);
		}
		// reqModes is ignored, and the result depends only on the view's auto-capitalize setting.
		return view.shouldAutoCapitalize()?TextUtils.CAP_MODE_SENTENCES:0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags) {
		if(logEnabled) {
			Log.e("bod", "getExtractedText "+request+", "+flags);
		}
		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int n, int flags) {
		if(logEnabled) {
			Log.e("bod", "getTextAfterCursor "+n+", "+flags);
		}
		// Reads n characters starting at the selection end.
		return view.viewImpl.getDocument().getTextRange( view.viewImpl.getSelectionEnd(), n);
	}

	@Override
	public CharSequence getTextBeforeCursor(int n, int flags) {
		if(logEnabled) {
			Log.e("bod", "getTextBeforeCursor "+n+", "+flags);
		}
		RangeEditor doc = view.viewImpl.getDocument();
		int start = view.viewImpl.getSelectionStart();
		int count;
		// The range is clamped at the document start. With the caret at 3 and n = 10, it reads
		// from 0 with count 3. With the caret at 0 or n = 0 it returns null.
		if(start>=n) {
			start-=n;
			count = n;
		} else {
			count = start;
			start=0;
		}
		return count>0?
			((DocumentTree)doc).getTextRange(start, count):
			null;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		if(logEnabled) {
			Log.e("bod", "performContextMenuAction "+id);
		}
		return false;
	}

	@Override
	public boolean performEditorAction(int editorAction) {
		if(logEnabled) {
			Log.e("bod", "performEditorAction "+editorAction);
		}
		return false;
	}

	@Override
	public boolean performPrivateCommand(String action,
			Bundle data) {
		if(logEnabled) {
			Log.e("bod", "performPrivateCommand "+action);
		}
		return false;
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		if(logEnabled) {
			Log.e("bod", "reportFullscreenMode "+enabled);
		}
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		// Counts as input for the view before dispatch. Actions other than down, up and multiple
		// are dropped, but true is still returned.
		view.onInputReceived();
		if(logEnabled) {
			Log.e("bod", "sendKeyEvent "+event);
		}
		switch(event.getAction()) {
			case KeyEvent.ACTION_DOWN: 
				view.onKeyDown(event.getKeyCode(), event);
				break;
			case KeyEvent.ACTION_UP: 
				view.onKeyUp(event.getKeyCode(), event);
				break;
			case KeyEvent.ACTION_MULTIPLE: 
				view.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
				break;
		}
		return true;
	}

	
	@Override
	public boolean setComposingText(CharSequence newComposingText,
			int newCursorPosition) {
		view.onInputReceived();
		if(logEnabled) {
			Log.e("bod", "setComposingText "+newComposingText+", "+newCursorPosition);
		}
		// If the old composition is a prefix of the new one, only the tail is typed: going from
		// "he" to "hel" types "l". Identical text types nothing.
		if (composingText != null) {
			if(newComposingText.length()>=composingText.length() && composingText.contentEquals(newComposingText.subSequence(0, composingText.length()))) {
				if (composingText.length() < newComposingText.length()) {
					view.viewImpl.typeText(newComposingText.subSequence(composingText.length(), newComposingText.length()));
				}
				view.setComposing(true);
			} else {
				// Composing text was changed in some other way, clear it: it was typed just before
				// the caret.
				view.viewImpl.replaceRange(view.viewImpl.getSelectionStart() - composingText.length(), composingText.length());
				if(newComposingText.length()>0) {
					view.viewImpl.typeText(newComposingText);
				}
				view.setComposing(false);
			}
		} else {
			// There is no prior composition, so the whole new text is typed after a refresh.
			view.viewImpl.refresh();
			if(newComposingText.length()>0) {
				view.viewImpl.typeText(newComposingText);
			}
			view.setComposing(true);
		}
		// A String snapshot is kept so that the next prefix comparison runs against fixed content.
		composingText=newComposingText.toString();
		return true;
	}


	@Override
	public boolean setComposingRegion(int start, int end) {
		return false;
	}

	@Override
	public boolean setSelection(int start, int end) {
		if(logEnabled) {
			Log.e("bod", "setSelection "+start+", "+end);
		}
		return true;
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		return null;
	}
}
