/*
 * Input filter for text fields that drops Private Use Area characters, U+E000 to U+F8FF, from
 * entered text, shared through one lazily created instance.
 */
package com.lanrobex.office.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This filter removes private use characters from the entered text.
 *
 */
public final class PrivateUseFilter implements InputFilter {

	private static PrivateUseFilter singleton;

	private PrivateUseFilter() {
	}

	public static PrivateUseFilter getInstance() {
		if (singleton == null) {
			singleton = new PrivateUseFilter();
		}
		return singleton;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		StringBuilder sb = null;
		int lastFragmentBegin = start;
		for (int i = start; i < end; ++i) {
			char charAt = source.charAt(i);
			if (PrivateUseChars.isPrivateUse(charAt)) {
				if (sb == null) {
					sb = new StringBuilder(end - start - 1);
				}
				sb.append(source, lastFragmentBegin, i);
				lastFragmentBegin = i + 1;
			}
		}
		if (sb != null) {
			sb.append(source, lastFragmentBegin, end);
		}
		// Returns null, which keeps the source as it is, when nothing was dropped. For example,
		// "aXb" with X a private-use char yields "ab", built from the fragments "a" and "b".
		return sb;
	}

}
