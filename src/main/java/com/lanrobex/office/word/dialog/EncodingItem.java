package com.lanrobex.office.word.dialog;

/**
 * One entry of CharEncodingDialog's spinner: the charset name that is stored, and the label that
 * is shown. Entries sort by label.
 */
final class EncodingItem implements Comparable<EncodingItem> {
	final String encoding;
	private final String displayName;

	EncodingItem(String encoding, String displayName) {
		this.encoding = encoding;
		this.displayName = displayName;
	}

	@Override
	public int compareTo(EncodingItem other) {
		return displayName.compareToIgnoreCase(other.displayName);
	}

	@Override
	public String toString() {
		return displayName;
	}
}
