/*
 * Wraps the system clipboard for an app and marks text it copies with an Annotation span, so later
 * reads can tell its own copies from text placed by other apps. The constructor builds the key and
 * the file name from the app name. openTempFile must run before any clipboard method, since that
 * is where the ClipboardManager is fetched. It must also run before flushTempFile, which needs the
 * TempDir that openTempFile creates.
 */
package com.lanrobex.office.clipboard;

import android.content.Context;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;

import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFileFactory;

public abstract class ClipboardHelper {

	private Context context;
	private ClipboardManager clipboardManager;

	protected String clipboardFileName;
	protected String clipboardKey;
	protected TempDir tempFile;

	public ClipboardHelper(Context context, String appName) {
		this.context = context;
		clipboardFileName = ".clipboard" + appName;
		clipboardKey = "com.lanrobex.clipboard" + appName;
	}

	public final void flushTempFile() {
		tempFile.flush();
	}

	public final void releaseTempFile() {
		this.tempFile = null;
	}

	public final CharSequence getClipboardText() {
		return clipboardManager.getText();
	}

	public final boolean hasClipboardText() {
		return clipboardManager.hasText();
	}

	/**
	 * Returns false when the clipboard has no text. Otherwise it returns true unless the first
	 * character carries an Annotation whose key is this helper's key and whose value is the fixed
	 * marker string that setClipboardText sets; plain text without spans counts as foreign.
	 */
	public final boolean hasForeignText() {
		boolean foreign;
		if (clipboardManager.hasText()) {
			CharSequence clipboardText = clipboardManager.getText();
			if (clipboardText != null && clipboardText instanceof Spanned) {
				Annotation[] annotations = ((Spanned) clipboardText).getSpans(
						0, 1, Annotation.class);
				if (annotations.length > 0) {
					foreign = !annotations[0].getKey().equals(clipboardKey)
							|| !annotations[0].getValue().equals("hello human");
				} else {
					foreign = true;
				}
			} else {
				foreign = true;
			}
		} else {
			foreign = false;
		}
		return foreign;
	}

	public final void openTempFile() {
		tempFile = TempFileFactory.create(context.getFilesDir().getAbsolutePath()
				+ "/" + clipboardFileName);
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public final void setClipboardText(CharSequence text) {

		// An empty string would leave no character for the marker span over 0..1, so a single
		// space is copied instead.
		if (text.length() == 0) {
			text = " ";
		}
		// the annotation marks text that was copied by this helper
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new Annotation(this.clipboardKey,
				"hello human"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		clipboardManager.setText(spannableString);
	}

}
