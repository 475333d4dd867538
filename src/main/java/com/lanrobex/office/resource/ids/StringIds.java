/*
 * Mirrors R.string ids as constants under camel-case names. This covers the error messages, the
 * button labels and the untitled-document name.
 */
package com.lanrobex.office.resource.ids;

import com.nine.word.R;

/**
 * String ids of the error messages, the recovery list and the colour dialogs.
 */
public final class StringIds {
	/**
	 * Each value is copied from R when this class is initialized.
	 */
	public static final int cancel = R.string.cancel;
	public static final int closeButton = R.string.close_button;
	public static final int errorFileCorrupted = R.string.error_file_corrupted;
	public static final int errorFileNotFound = R.string.error_file_not_found;
	public static final int errorGeneric = R.string.error_generic;
	public static final int errorIo = R.string.error_io;
	public static final int errorOutOfMemory = R.string.error_out_of_memory;
	public static final int errorPasswordInvalid = R.string.error_password_invalid;
	public static final int errorSelectionNotCompatibleForPaste = R.string.error_selection_not_compatible_for_paste;
	public static final int errorUnsupportedCryptography = R.string.error_unsupported_cryptography;
	public static final int errorUnsupportedFormat = R.string.error_unsupported_format;
	public static final int ok = R.string.ok;
	public static final int untitledDocument = R.string.untitled_document;

	/**
	 * Private, so this holder of constants is never instantiated and its fields are read
	 * statically.
	 */
	private StringIds() {
	}
}
