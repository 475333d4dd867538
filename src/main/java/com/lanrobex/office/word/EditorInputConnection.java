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

/**
 * Input-method connection that turns composing and committed text into typing in the word view.
 */
final
class EditorInputConnection extends BaseProperties {

	private boolean logEnabled=false;
	
	InputMethodManager inputMethodManager;
	WordEditorView view;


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
	public boolean clearMetaKeyStates(int paramInt) {
		if(logEnabled) {
			Log.e("bod", "clearMetaKeyStates "+paramInt);
		}
		return true;
	}

	@Override
	public boolean commitCompletion(CompletionInfo paramCompletionInfo) {
		if(logEnabled) {
			Log.e("bod", "commitCompletion "+paramCompletionInfo);
		}
		return true;
	}

	@Override
	public boolean commitText(CharSequence paramCharSequence, int paramInt) {
		if(logEnabled) {
			Log.e("bod", "commitText "+paramCharSequence+", "+paramInt);
		}
		// Types through setComposingText so only the new characters get added. Clearing
		// composingText afterwards makes the next composition start fresh.
		setComposingText(paramCharSequence, paramInt);
		composingText = null;
		view.viewImpl.refresh();
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int paramInt1, int paramInt2) {
		if(logEnabled) {
			Log.e("bod", "deleteSurroundingText "+paramInt1+", "+paramInt2);
		}
		// Text before the selection start is removed backwards from it. Example: cursor 10,
		// deleting 3 removes the range starting at 7.
		int i = view.viewImpl.getSelectionStart();
		if (paramInt1 > 0) {
			i -= paramInt1;
			view.viewImpl.replaceRange(i, paramInt1);
		}
		if (paramInt2 > 0) {
			// Deletion after the cursor skips the composing text already typed.
			if (composingText != null) {
				i += composingText.length();
			}
			view.viewImpl.replaceRange(i, paramInt2);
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
		// The model is saved only when a composition was actually open.
		if(composingText!=null) {
			composingText = null;
			view.viewImpl.getDocument().getModel().finishPendingEdit();
		}
		return true;
	}

	@Override
	public int getCursorCapsMode(int paramInt) {
		if(logEnabled) {
			Log.e("bod", "getCursorCapsMode "+paramInt);
		}
		return view.shouldAutoCapitalize()?TextUtils.CAP_MODE_SENTENCES:0;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest paramExtractedTextRequest,
			int paramInt) {
		if(logEnabled) {
			Log.e("bod", "getExtractedText "+paramExtractedTextRequest+", "+paramInt);
		}
		return null;
	}

	@Override
	public CharSequence getTextAfterCursor(int paramInt1, int paramInt2) {
		if(logEnabled) {
			Log.e("bod", "getTextAfterCursor "+paramInt1+", "+paramInt2);
		}
		return view.viewImpl.getDocument().getTextRange( view.viewImpl.getSelectionEnd(), paramInt1);
	}

	@Override
	public CharSequence getTextBeforeCursor(int paramInt1, int paramInt2) {
		if(logEnabled) {
			Log.e("bod", "getTextBeforeCursor "+paramInt1+", "+paramInt2);
		}
		RangeEditor doc = view.viewImpl.getDocument();
		int start = view.viewImpl.getSelectionStart();
		int count;
		// Clamps at the document start. Example: cursor 5 with 8 requested returns the range 0..5.
		// Zero characters returns null.
		if(start>=paramInt1) {
			start-=paramInt1;
			count = paramInt1;
		} else {
			count = start;
			start=0;
		}
		return count>0?
			((DocumentTree)doc).getTextRange(start, count):
			null;
	}

	@Override
	public boolean performContextMenuAction(int paramInt) {
		if(logEnabled) {
			Log.e("bod", "performContextMenuAction "+paramInt);
		}
		return false;
	}

	@Override
	public boolean performEditorAction(int paramInt) {
		if(logEnabled) {
			Log.e("bod", "performEditorAction "+paramInt);
		}
		return false;
	}

	@Override
	public boolean performPrivateCommand(String paramString,
			Bundle paramBundle) {
		if(logEnabled) {
			Log.e("bod", "performPrivateCommand "+paramString);
		}
		return false;
	}

	@Override
	public boolean reportFullscreenMode(boolean paramBoolean) {
		if(logEnabled) {
			Log.e("bod", "reportFullscreenMode "+paramBoolean);
		}
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent paramKeyEvent) {
		view.onInputReceived();
		if(logEnabled) {
			Log.e("bod", "sendKeyEvent "+paramKeyEvent);
		}
		switch(paramKeyEvent.getAction()) {
			case KeyEvent.ACTION_DOWN: 
				view.onKeyDown(paramKeyEvent.getKeyCode(), paramKeyEvent);
				break;
			case KeyEvent.ACTION_UP: 
				view.onKeyUp(paramKeyEvent.getKeyCode(), paramKeyEvent);
				break;
			case KeyEvent.ACTION_MULTIPLE: 
				view.onKeyMultiple(paramKeyEvent.getKeyCode(), paramKeyEvent.getRepeatCount(), paramKeyEvent);
				break;
		}
		return true;
	}

	
	@Override
	public boolean setComposingText(CharSequence newComposingText,
			int paramInt) {
		view.onInputReceived();
		if(logEnabled) {
			Log.e("bod", "setComposingText "+newComposingText+", "+paramInt);
		}
		// When the new text extends the old one, only the added suffix is typed. Example: "hel"
		// then "hello" types "lo".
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
			// The first composition refreshes the view before typing.
			view.viewImpl.refresh();
			if(newComposingText.length()>0) {
				view.viewImpl.typeText(newComposingText);
			}
			view.setComposing(true);
		}
		composingText=newComposingText.toString();
		return true;
	}


	@Override
	public boolean setComposingRegion(int paramInt1, int paramInt2) {
		return false;
	}

	@Override
	public boolean setSelection(int paramInt1, int paramInt2) {
		if(logEnabled) {
			Log.e("bod", "setSelection "+paramInt1+", "+paramInt2);
		}
		return true;
	}

	@Override
	public CharSequence getSelectedText(int flags) {
		return null;
	}
}
