/*
 * Callback for the encoding dialog; the name is null when no specific encoding was picked.
 */
package com.lanrobex.office.ui;

public interface EncodingListener {
	void onEncodingSelected(String encodingName);
}
